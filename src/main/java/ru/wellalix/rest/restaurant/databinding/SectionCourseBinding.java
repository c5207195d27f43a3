/*
 * Wraps the section_course layout, a LinearLayout holding an ImageButton and two TextViews, in an
 * object with one final field per view. Both inflate overloads build the layout and hand its root
 * to bind, and bind can also wrap a view tree inflated elsewhere. Construction goes only through
 * bind, which checks every child before the private constructor runs.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class SectionCourseBinding implements ViewBinding {

    public final ImageButton btnLater;
    public final TextView lblCourse;
    public final TextView lblCourseDelay;
    private final LinearLayout rootView;

    private SectionCourseBinding(LinearLayout rootView, ImageButton btnLater, TextView lblCourse, TextView lblCourseDelay) {
        this.rootView = rootView;
        this.btnLater = btnLater;
        this.lblCourse = lblCourse;
        this.lblCourseDelay = lblCourseDelay;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SectionCourseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SectionCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, is used only for layout parameters here; attaching happens
        // separately below, so the returned root is the layout's own view.
        View root = inflater.inflate(R.layout.section_course, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionCourseBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the error can name the one that is missing
        int id;
        missingId:
        {
            // Lookups run in this order and stop at the first miss, so if both lbl_course and
            // lbl_course_delay were absent the error would name only lbl_course.
            id = R.id.btn_later;
            ImageButton btnLater = ViewBindings.findChildViewById(rootView, R.id.btn_later);
            if (btnLater == null) {
                break missingId;
            }

            id = R.id.lbl_course;
            TextView lblCourse = ViewBindings.findChildViewById(rootView, R.id.lbl_course);
            if (lblCourse == null) {
                break missingId;
            }

            id = R.id.lbl_course_delay;
            TextView lblCourseDelay = ViewBindings.findChildViewById(rootView, R.id.lbl_course_delay);
            if (lblCourseDelay == null) {
                break missingId;
            }

            // Every reference is non-null at this point, so the fields of any returned binding can
            // be used directly.
            return new SectionCourseBinding((LinearLayout) rootView, btnLater, lblCourse, lblCourseDelay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // An exception is thrown rather than null returned, so the @NonNull promise holds on every
        // return path.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
