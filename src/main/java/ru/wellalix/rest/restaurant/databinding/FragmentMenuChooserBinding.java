/*
 * Wraps the fragment_menu_chooser layout so code reaches its ten required child views through
 * typed fields rather than repeated lookups. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up every child by id and either returns a fully populated
 * binding or throws, naming the first child it could not find. All fields are final and set once,
 * so a binding always reflects the tree it was bound from.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class FragmentMenuChooserBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageButton btnDeselectAll;

    @NonNull
    public final ImageButton btnSelectAll;

    @NonNull
    public final LinearLayout llNoMenuItemsPlaceholder;

    @NonNull
    public final RelativeLayout panBackground;

    /**
     * Declared as ImageView. findChildViewById casts to the declared type, so if the view under
     * progress_bar in this layout is not an ImageView, bind throws ClassCastException.
     */
    @NonNull
    public final ImageView progressBar;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvMenu;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvAppName;

    @NonNull
    public final TextView tvVersion;

    /**
     * Private, so bind is the only caller, and bind calls this only after every lookup has
     * returned non-null.
     */
    private FragmentMenuChooserBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnDeselectAll,
            @NonNull ImageButton btnSelectAll, @NonNull LinearLayout llNoMenuItemsPlaceholder,
            @NonNull RelativeLayout panBackground, @NonNull ImageView progressBar,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvMenu, @NonNull Toolbar toolbar,
            @NonNull TextView tvAppName, @NonNull TextView tvVersion) {
        this.rootView = rootView;
        this.btnDeselectAll = btnDeselectAll;
        this.btnSelectAll = btnSelectAll;
        this.llNoMenuItemsPlaceholder = llNoMenuItemsPlaceholder;
        this.panBackground = panBackground;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.rvMenu = rvMenu;
        this.toolbar = toolbar;
        this.tvAppName = tvAppName;
        this.tvVersion = tvVersion;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root gets no layout parameters from a container and is left
     * unattached.
     */
    @NonNull
    public static FragmentMenuChooserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMenuChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters for the root.
        // Attaching is done separately so that bind always receives the layout's own root rather
        // than the parent. If attachToParent is true and parent is null, addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_menu_chooser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMenuChooserBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step stores its id before searching, so a null result breaks out with id naming
        // exactly that view. Lookups stop at the first miss, so only one missing view is reported.
        missingId: {
            id = R.id.btnDeselectAll;
            ImageButton btnDeselectAll = ViewBindings.findChildViewById(rootView, id);
            if (btnDeselectAll == null) {
                break missingId;
            }

            id = R.id.btnSelectAll;
            ImageButton btnSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectAll == null) {
                break missingId;
            }

            id = R.id.ll_no_menu_items_placeholder;
            LinearLayout llNoMenuItemsPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (llNoMenuItemsPlaceholder == null) {
                break missingId;
            }

            id = R.id.pan_background;
            RelativeLayout panBackground = ViewBindings.findChildViewById(rootView, id);
            if (panBackground == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ImageView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rvMenu;
            RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
            if (rvMenu == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvAppName;
            TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
            if (tvAppName == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // The root is cast to FrameLayout, so binding a tree with another root type throws
            // ClassCastException.
            return new FragmentMenuChooserBinding((FrameLayout) rootView, btnDeselectAll, btnSelectAll,
                    llNoMenuItemsPlaceholder, panBackground, progressBar, refreshLayout, rvMenu, toolbar, tvAppName,
                    tvVersion);
        }
        // For example, if btnDeselectAll is found but btnSelectAll is not, id still holds
        // R.id.btnSelectAll. getResourceName then yields a name of the form
        // package:id/btnSelectAll, which ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
