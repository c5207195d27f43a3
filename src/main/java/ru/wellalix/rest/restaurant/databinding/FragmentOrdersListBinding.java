/*
 * Binds the fragment_orders_list layout, whose root is a LinearLayout, and exposes its one
 * required child, shadow, as a plain View; inflate builds the tree and bind checks that child or
 * throws.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class FragmentOrdersListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as View, so any widget under the shadow id is accepted without a narrower cast.
     */
    @NonNull
    public final View shadow;

    private FragmentOrdersListBinding(@NonNull LinearLayout rootView, @NonNull View shadow) {
        this.rootView = rootView;
        this.shadow = shadow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOrdersListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOrdersListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_orders_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrdersListBinding bind(@NonNull View rootView) {
        // With a single required child, the lookup is checked directly. A miss throws
        // NullPointerException whose message ends with the resource name of shadow, of the form
        // package:id/shadow.
        int id = R.id.shadow;
        View shadow = ViewBindings.findChildViewById(rootView, id);
        if (shadow == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the root to be a LinearLayout; any other root type throws
        // ClassCastException.
        return new FragmentOrdersListBinding((LinearLayout) rootView, shadow);
    }
}
