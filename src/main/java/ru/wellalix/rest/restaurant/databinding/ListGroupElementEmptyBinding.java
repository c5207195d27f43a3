/*
 * Wraps a layout whose single root view is also exposed as the shadow field. inflate builds the
 * view and bind wraps it with no cast and no child lookup.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.wellalix.rest.restaurant.R;

/**
 * Binding class for the list_group_element_empty layout.
 *
 * <p><b>Description:</b> Represents an empty group item made of a single shadow view.
 */
public final class ListGroupElementEmptyBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View shadow;

    private ListGroupElementEmptyBinding(@NonNull View rootView,
                                         @NonNull View shadow) {
        this.rootView = rootView;
        this.shadow = shadow;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ListGroupElementEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListGroupElementEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only supplies layout parameters here; attaching is done by the addView
        // below, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.list_group_element_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListGroupElementEmptyBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Both arguments are the same object, so shadow and getRoot() always return one view, and
        // a root of any View type is accepted.
        return new ListGroupElementEmptyBinding(rootView, rootView);
    }
}
