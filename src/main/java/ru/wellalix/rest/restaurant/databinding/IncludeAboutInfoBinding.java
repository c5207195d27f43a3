/*
 * View binding for the about-info include. bind wraps a root view that is already inflated, and
 * getRoot hands that same view back; no child views are kept.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root of R.layout.include_about_info, included by activity_help.
 */
public final class IncludeAboutInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private IncludeAboutInfoBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeAboutInfoBinding bind(@NonNull View rootView) {
        // The cast needs the included layout's root to be a LinearLayout; any other root type
        // throws ClassCastException here.
        return new IncludeAboutInfoBinding((LinearLayout) rootView);
    }
}
