/*
 * Wraps the fragment_mod_editor layout as typed fields: apply and deny floating buttons, a
 * breadcrumb FlowLayout from ru.wellalix.restart.view, a home image, a mods RecyclerView, tabs, a
 * toolbar, an empty-state text, and three text views for the order item and mod count. The inflate
 * overloads build the tree and pass its root to bind, which requires all eleven children. The
 * first absent child aborts binding with a NullPointerException carrying its resource name, and no
 * partial binding is returned.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.view.FlowLayout;

public final class FragmentModEditorBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView empty;

    @NonNull
    public final FloatingActionButton fabApply;

    @NonNull
    public final FloatingActionButton fabDeny;

    @NonNull
    public final FlowLayout flBreadcrumbs;

    @NonNull
    public final ImageView ivHome;

    @NonNull
    public final RecyclerView rvMods;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvModCount;

    @NonNull
    public final TextView tvOrderItemName;

    @NonNull
    public final TextView tvOrderItemRestrictions;

    /**
     * Private, so instances come only from bind. bind passes the root and eleven children it has
     * already checked for null, so every public field is non-null for the life of the binding.
     */
    private FragmentModEditorBinding(@NonNull FrameLayout rootView, @NonNull TextView empty,
            @NonNull FloatingActionButton fabApply, @NonNull FloatingActionButton fabDeny,
            @NonNull FlowLayout flBreadcrumbs, @NonNull ImageView ivHome, @NonNull RecyclerView rvMods,
            @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull TextView tvModCount,
            @NonNull TextView tvOrderItemName, @NonNull TextView tvOrderItemRestrictions) {
        this.rootView = rootView;
        this.empty = empty;
        this.fabApply = fabApply;
        this.fabDeny = fabDeny;
        this.flBreadcrumbs = flBreadcrumbs;
        this.ivHome = ivHome;
        this.rvMods = rvMods;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.tvModCount = tvModCount;
        this.tvOrderItemName = tvOrderItemName;
        this.tvOrderItemRestrictions = tvOrderItemRestrictions;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentModEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root is created without container
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentModEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns this layout's root. When
        // attachToParent is true, the root is added to parent afterwards, which throws
        // NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.fragment_mod_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentModEditorBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run in field order, and each first writes its id. Breaking out on a null result
        // therefore leaves id on the missing view, and later views are not searched.
        missingId: {
            id = R.id.empty;
            TextView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.fabApply;
            FloatingActionButton fabApply = ViewBindings.findChildViewById(rootView, id);
            if (fabApply == null) {
                break missingId;
            }

            id = R.id.fabDeny;
            FloatingActionButton fabDeny = ViewBindings.findChildViewById(rootView, id);
            if (fabDeny == null) {
                break missingId;
            }

            id = R.id.flBreadcrumbs;
            // FlowLayout comes from ru.wellalix.restart.view. The element at flBreadcrumbs must be
            // that class, or the assignment throws ClassCastException.
            FlowLayout flBreadcrumbs = ViewBindings.findChildViewById(rootView, id);
            if (flBreadcrumbs == null) {
                break missingId;
            }

            id = R.id.ivHome;
            ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
            if (ivHome == null) {
                break missingId;
            }

            id = R.id.rvMods;
            RecyclerView rvMods = ViewBindings.findChildViewById(rootView, id);
            if (rvMods == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvModCount;
            TextView tvModCount = ViewBindings.findChildViewById(rootView, id);
            if (tvModCount == null) {
                break missingId;
            }

            id = R.id.tvOrderItemName;
            TextView tvOrderItemName = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderItemName == null) {
                break missingId;
            }

            // This is the last lookup. If only tvOrderItemRestrictions is absent, all ten earlier
            // views are found but discarded, and the exception names tvOrderItemRestrictions.
            id = R.id.tvOrderItemRestrictions;
            TextView tvOrderItemRestrictions = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderItemRestrictions == null) {
                break missingId;
            }

            // The root must be a FrameLayout. Otherwise the cast throws ClassCastException, even
            // though all lookups have already passed.
            return new FragmentModEditorBinding((FrameLayout) rootView, empty, fabApply, fabDeny, flBreadcrumbs, ivHome,
                    rvMods, tabLayout, toolbar, tvModCount, tvOrderItemName, tvOrderItemRestrictions);
        }
        // For example, a layout without fabDeny passes the empty and fabApply checks, then breaks
        // with id equal to R.id.fabDeny. The message ends with a name of the form
        // package:id/fabDeny.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
