/*
 * Binds a RelativeLayout menu screen laid out from list_menu_ge: a button back to the menu root, a
 * TextView for the current menu name, ListViews for menu groups and items, their containers, and
 * two anchors that may be absent. inflate creates the view and optionally adds it to a parent
 * before bind runs. bind checks six required children in a fixed order and throws for the first
 * one missing. It stores the anchors whether found or null.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

/**
 * Binding class for the menu view used to display groups and items.
 *
 * <p><b>Description:</b> Represents a menu view used to display groups and items.
 * Contains the name of the menu, a button to go to the menu root,
 * a list of menu groups and a list of menu items.
 */
public final class ListMenuGeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @Nullable
    public final View anchorHorizontal;

    /**
     * May be null, like anchorHorizontal, because bind accepts a layout without this view.
     */
    @Nullable
    public final View anchorVertical;

    @NonNull
    public final ImageButton btnToMenuRoot;

    @NonNull
    public final RelativeLayout containerList;

    @NonNull
    public final RelativeLayout containerOptionsBar;

    /**
     * Must be a TextView; a view of another type under this id fails with ClassCastException in
     * bind.
     */
    @NonNull
    public final TextView labeleCurrentMenuName;

    @NonNull
    public final ListView listMenuGroups;

    @NonNull
    public final ListView listMenuItems;

    private ListMenuGeBinding(@NonNull RelativeLayout rootView,
                              @Nullable View anchorHorizontal,
                              @Nullable View anchorVertical,
                              @NonNull ImageButton btnToMenuRoot,
                              @NonNull RelativeLayout containerList,
                              @NonNull RelativeLayout containerOptionsBar,
                              @NonNull TextView labeleCurrentMenuName,
                              @NonNull ListView listMenuGroups,
                              @NonNull ListView listMenuItems) {
        this.rootView = rootView;
        this.anchorHorizontal = anchorHorizontal;
        this.anchorVertical = anchorVertical;
        this.btnToMenuRoot = btnToMenuRoot;
        this.containerList = containerList;
        this.containerOptionsBar = containerOptionsBar;
        this.labeleCurrentMenuName = labeleCurrentMenuName;
        this.listMenuGroups = listMenuGroups;
        this.listMenuItems = listMenuItems;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListMenuGeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListMenuGeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false in this call, so the inflater returns the inflated root
        // itself; attaching is left to the addView below.
        View root = inflater.inflate(R.layout.list_menu_ge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListMenuGeBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error below.
        int id;
        // Leaving this block by break skips the return and reaches the throw after it, so a
        // binding is built only when every required view exists.
        missingId:
        {
            // The anchors are optional and may be absent from the layout.
            View anchorHorizontal = ViewBindings.findChildViewById(rootView, R.id.anchor_horizontal);

            // This lookup does not assign id, so a missing anchor is never reported and never
            // stops the binding.
            View anchorVertical = ViewBindings.findChildViewById(rootView, R.id.anchor_vertical);

            // The required lookups start here, and each one sets id first so a failure can be
            // named. If container_options_bar is the first one missing, the message names it and
            // the three later ids are never searched.
            id = R.id.btn_to_menu_root;
            ImageButton btnToMenuRoot = ViewBindings.findChildViewById(rootView, id);
            if (btnToMenuRoot == null) {
                break missingId;
            }

            id = R.id.container_list;
            RelativeLayout containerList = ViewBindings.findChildViewById(rootView, id);
            if (containerList == null) {
                break missingId;
            }

            id = R.id.container_options_bar;
            RelativeLayout containerOptionsBar = ViewBindings.findChildViewById(rootView, id);
            if (containerOptionsBar == null) {
                break missingId;
            }

            id = R.id.labele_current_menu_name;
            TextView labeleCurrentMenuName = ViewBindings.findChildViewById(rootView, id);
            if (labeleCurrentMenuName == null) {
                break missingId;
            }

            id = R.id.list_menu_groups;
            ListView listMenuGroups = ViewBindings.findChildViewById(rootView, id);
            if (listMenuGroups == null) {
                break missingId;
            }

            id = R.id.list_menu_items;
            ListView listMenuItems = ViewBindings.findChildViewById(rootView, id);
            if (listMenuItems == null) {
                break missingId;
            }

            // All six required views are non-null at this point, while the anchors may be null; a
            // root that is not a RelativeLayout fails at this cast with ClassCastException.
            return new ListMenuGeBinding((RelativeLayout) rootView, anchorHorizontal, anchorVertical,
                    btnToMenuRoot, containerList, containerOptionsBar, labeleCurrentMenuName,
                    listMenuGroups, listMenuItems);
        }
        // Resolves the id of the failed lookup to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
