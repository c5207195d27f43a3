package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ActivityHelpBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout copyrightContainer;

    @NonNull
    public final RelativeLayout copyrightRL;

    @NonNull
    public final ImageView iconl;

    /**
     * Holds a nested binding rather than a View; its root is the view with id info in this layout.
     */
    @NonNull
    public final IncludeAboutInfoBinding info;

    @NonNull
    public final TextView linkLicense;

    /**
     * Also a nested binding, rooted at the view with id other_apps.
     */
    @NonNull
    public final IncludeAboutButtonsBinding otherApps;

    @NonNull
    public final RelativeLayout wellalixLogo;

    /**
     * Receives the nested bindings already built, so this constructor does no lookups.
     */
    private ActivityHelpBinding(@NonNull RelativeLayout rootView,
                                @NonNull LinearLayout copyrightContainer,
                                @NonNull RelativeLayout copyrightRL, @NonNull ImageView iconl,
                                @NonNull IncludeAboutInfoBinding info, @NonNull TextView linkLicense,
                                @NonNull IncludeAboutButtonsBinding otherApps,
                                @NonNull RelativeLayout wellalixLogo) {
        this.rootView = rootView;
        this.copyrightContainer = copyrightContainer;
        this.copyrightRL = copyrightRL;
        this.iconl = iconl;
        this.info = info;
        this.linkLicense = linkLicense;
        this.otherApps = otherApps;
        this.wellalixLogo = wellalixLogo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false sizes the root for it without attaching; addView below
        // attaches only when asked and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHelpBinding bind(@NonNull View rootView) {
        // Leaves the labelled block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.copyright_container;
            LinearLayout copyrightContainer = ViewBindings.findChildViewById(rootView, id);
            if (copyrightContainer == null) {
                break missingId;
            }

            id = R.id.copyrightRL;
            RelativeLayout copyrightRL = ViewBindings.findChildViewById(rootView, id);
            if (copyrightRL == null) {
                break missingId;
            }

            id = R.id.iconl;
            ImageView iconl = ViewBindings.findChildViewById(rootView, id);
            if (iconl == null) {
                break missingId;
            }

            id = R.id.info;
            // Found as a plain View, because the include's root is typed by the nested binding
            // that receives it next.
            View info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }
            // info's found root becomes the root of IncludeAboutInfoBinding here, before
            // link_license is looked up. A missing info view stops at the break above, so the
            // nested bind is never given null.
            IncludeAboutInfoBinding binding_info = IncludeAboutInfoBinding.bind(info);

            id = R.id.link_license;
            TextView linkLicense = ViewBindings.findChildViewById(rootView, id);
            if (linkLicense == null) {
                break missingId;
            }

            id = R.id.other_apps;
            View otherApps = ViewBindings.findChildViewById(rootView, id);
            if (otherApps == null) {
                break missingId;
            }
            // The same applies to other_apps: its found root becomes the root of the nested
            // binding, before wellalix_logo is checked.
            IncludeAboutButtonsBinding binding_otherApps = IncludeAboutButtonsBinding.bind(otherApps);

            id = R.id.wellalix_logo;
            // Checked last, so a missing wellalix_logo is reported only after both nested bindings
            // were built.
            RelativeLayout wellalixLogo = ViewBindings.findChildViewById(rootView, id);
            if (wellalixLogo == null) {
                break missingId;
            }

            // Casts the root to RelativeLayout; a root of another type throws ClassCastException
            // after all lookups have passed.
            return new ActivityHelpBinding((RelativeLayout) rootView, copyrightContainer,
                    copyrightRL, iconl, binding_info, linkLicense, binding_otherApps, wellalixLogo);
        }
        // getResourceName gives the saved id's full package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
