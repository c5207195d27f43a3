/*
 * Wraps a layout whose root is itself the FrameLayout exposed as container, so binding needs no
 * child lookup. inflate reads the layout detached, adds it to parent if asked, and passes it to
 * bind. bind casts the root, so getRoot and container return the same view object.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.wellalix.rest.restaurant.R;

public final class ActivityAuthorizationPhoneBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    private ActivityAuthorizationPhoneBinding(@NonNull FrameLayout rootView,
                                              @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAuthorizationPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAuthorizationPhoneBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation still uses parent for layout params. The only attach is the addView
        // below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_authorization_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAuthorizationPhoneBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass the cast unchanged and be stored in both
        // fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // There is no id lookup: container is the root itself, so a root of any other type throws
        // ClassCastException here.
        FrameLayout container = (FrameLayout) rootView;

        return new ActivityAuthorizationPhoneBinding((FrameLayout) rootView, container);
    }
}
