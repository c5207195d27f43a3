/*
 * Wraps the fragment_messages layout as typed fields: a FrameLayout root holding an app bar with
 * its toolbar, an empty-state text, a progress bar, a message RecyclerView and a swipe-refresh
 * container. The inflate overloads build the tree and hand its root to bind. bind resolves each
 * child by id in field order and throws on the first one that is absent.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.wellalix.rest.restaurant.R;

public final class FragmentMessagesBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final TextView empty;

    @NonNull
    public final Toolbar messageToolbar;

    /**
     * The shared R.id.progress_bar constant is bound as an ImageView in the menu chooser binding.
     * Here the view must be a ProgressBar, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView rvMessagesList;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Only bind calls this, after all six lookups have succeeded, so no field is ever null.
     */
    private FragmentMessagesBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull TextView empty, @NonNull Toolbar messageToolbar, @NonNull ProgressBar progressBar,
            @NonNull RecyclerView rvMessagesList, @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.empty = empty;
        this.messageToolbar = messageToolbar;
        this.progressBar = progressBar;
        this.rvMessagesList = rvMessagesList;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so that the returned view is this layout's root, which bind
        // then searches. A true attachToParent with a null parent fails at addView with
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_messages, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMessagesBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is updated before each lookup, so a break leaves it on the view that was not found.
        // The code after the block then reports that single id.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.empty;
            TextView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.message_toolbar;
            Toolbar messageToolbar = ViewBindings.findChildViewById(rootView, id);
            if (messageToolbar == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rvMessagesList;
            RecyclerView rvMessagesList = ViewBindings.findChildViewById(rootView, id);
            if (rvMessagesList == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            return new FragmentMessagesBinding((FrameLayout) rootView, appBarLayout, empty, messageToolbar,
                    progressBar, rvMessagesList, swipeRefresh);
        }
        // For example, if the layout has no swipe_refresh child, every earlier lookup passes and
        // id ends as R.id.swipe_refresh. The message then ends with its resource name, of the form
        // package:id/swipe_refresh.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
