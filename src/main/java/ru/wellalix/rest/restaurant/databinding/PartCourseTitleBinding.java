/*
 * Binds the part_course_title layout, a LinearLayout containing an ImageView and two TextViews.
 * bind treats the root itself as containerCourse, then looks up icon, lable_course and
 * lable_course_time by ID; the first that is missing aborts with a NullPointerException naming it,
 * otherwise all references are wrapped in a new instance.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class PartCourseTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root view returned by getRoot.
   */
  @NonNull
  public final LinearLayout containerCourse;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView lableCourse;

  @NonNull
  public final TextView lableCourseTime;

  private PartCourseTitleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerCourse, @NonNull ImageView icon,
      @NonNull TextView lableCourse, @NonNull TextView lableCourseTime) {
    this.rootView = rootView;
    this.containerCourse = containerCourse;
    this.icon = icon;
    this.lableCourse = lableCourse;
    this.lableCourseTime = lableCourseTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartCourseTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartCourseTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToParent true with a null parent would
    // throw at addView.
    View root = inflater.inflate(R.layout.part_course_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartCourseTitleBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    LinearLayout containerCourse = (LinearLayout) rootView;

    // The root cast just above runs before any lookup, so a root that is not a LinearLayout fails
    // with ClassCastException before missing children are reported.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lable_course;
      TextView lableCourse = ViewBindings.findChildViewById(rootView, id);
      if (lableCourse == null) {
        break missingId;
      }

      id = R.id.lable_course_time;
      TextView lableCourseTime = ViewBindings.findChildViewById(rootView, id);
      if (lableCourseTime == null) {
        break missingId;
      }

      // The first two arguments are the same view, once as root and once as containerCourse.
      return new PartCourseTitleBinding((LinearLayout) rootView, containerCourse, icon,
          lableCourse, lableCourseTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
