/*
 * Binds the about layout, a RelativeLayout root holding one TextView, to a typed field so callers
 * need no lookups of their own. Either inflate overload reads the layout and hands its root to
 * bind. bind finds the text view by id, or throws a NullPointerException naming its resource when
 * the view is absent. getRoot then returns the inflated root for setContentView or for attaching
 * to a parent.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ActivityAboutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView aboutText;

    private ActivityAboutBinding(@NonNull RelativeLayout rootView, @NonNull TextView aboutText) {
        this.rootView = rootView;
        this.aboutText = aboutText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's layout params for that
        // parent without attaching it. Attaching is left to the next step, so a true flag with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutBinding bind(@NonNull View rootView) {
        // Leaves the labelled block with the id of the first missing view.
        int id;
        missingId: {
            TextView aboutText = ViewBindings.findChildViewById(rootView, R.id.aboutText);
            if (aboutText == null) {
                // The id is set only on this failing branch, so it is the value getResourceName
                // turns into the message.
                id = R.id.aboutText;
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a RelativeLayout.
            return new ActivityAboutBinding((RelativeLayout) rootView, aboutText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
