/*
 * Wraps a layout whose root is a LinearLayout with no child views bound. inflate creates the view
 * and optionally adds it to a parent, and bind checks and casts the root.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.wellalix.rest.restaurant.R;

/**
 * Binding class for the list_header_menu layout.
 *
 * <p><b>Description:</b> Represents the header view of a menu list.
 */
public final class ListHeaderMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ListHeaderMenuBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListHeaderMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the inflated view has no parent layout parameters and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListHeaderMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_header_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListHeaderMenuBinding bind(@NonNull View rootView) {
        // bind does no child lookups, so a null root is the only failure checked here; a root that
        // is not a LinearLayout fails at the cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ListHeaderMenuBinding((LinearLayout) rootView);
    }
}
