/*
 * Wraps a layout whose root is a single TextView, so the root and the label field point to the
 * same view. inflate builds the view from the layout and hands it to bind, which checks the root
 * for null and casts it.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.wellalix.rest.restaurant.R;

/**
 * Binding class for the list_group_element layout.
 *
 * <p><b>Description:</b> Represents a group item view made of a single label.
 */
public final class ListGroupElementBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView label;

    private ListGroupElementBinding(@NonNull TextView rootView,
                                    @NonNull TextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListGroupElementBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the inflated view gets no layout parameters from a
        // parent and stays detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListGroupElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_group_element, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListGroupElementBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root itself is the label, so no child lookup is done; a root that is not a TextView
        // fails here with a ClassCastException.
        TextView label = (TextView) rootView;

        return new ListGroupElementBinding((TextView) rootView, label);
    }
}
