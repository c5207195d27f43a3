/*
 * Binds a RelativeLayout screen for picking orders, holding a title TextView, a ListView of
 * orders, a TextView named empty and a separator view. inflate creates the view, optionally
 * attaches it, and passes it to bind. bind looks up the four children in a fixed order and throws
 * for the first one missing.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

/**
 * Binding class for the view used to pick orders.
 *
 * <p><b>Description:</b> Represents a view with a title, a list of orders
 * and a label for an empty list.
 */
public final class ListOrdersBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Must be a TextView under the id empty; bind fails if it is absent or of another type.
     */
    @NonNull
    public final TextView empty;

    @NonNull
    public final View lineOrange;

    @NonNull
    public final ListView listOrders;

    @NonNull
    public final TextView titleOrderList;

    private ListOrdersBinding(@NonNull RelativeLayout rootView,
                              @NonNull TextView empty,
                              @NonNull View lineOrange,
                              @NonNull ListView listOrders,
                              @NonNull TextView titleOrderList) {
        this.rootView = rootView;
        this.empty = empty;
        this.lineOrange = lineOrange;
        this.listOrders = listOrders;
        this.titleOrderList = titleOrderList;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListOrdersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the new root rather than the parent; the
        // addView below attaches it only on request.
        View root = inflater.inflate(R.layout.list_orders, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListOrdersBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error below.
        int id;
        // Any failed lookup breaks out of this block, skips the return and reaches the throw
        // below, so no partial binding is ever returned.
        missingId:
        {
            id = R.id.empty;
            TextView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.line_orange;
            View lineOrange = ViewBindings.findChildViewById(rootView, id);
            if (lineOrange == null) {
                break missingId;
            }

            // The lookups run in the order empty, line_orange, list_orders, title_order_list; for
            // example, if list_orders is missing, title_order_list is never searched and the
            // message names list_orders.
            id = R.id.list_orders;
            ListView listOrders = ViewBindings.findChildViewById(rootView, id);
            if (listOrders == null) {
                break missingId;
            }

            id = R.id.title_order_list;
            TextView titleOrderList = ViewBindings.findChildViewById(rootView, id);
            if (titleOrderList == null) {
                break missingId;
            }

            // Reached only after all four children were found; a root that is not a RelativeLayout
            // fails at this cast with ClassCastException.
            return new ListOrdersBinding((RelativeLayout) rootView, empty, lineOrange, listOrders, titleOrderList);
        }
        // id still holds the lookup that failed, and its resource name becomes part of the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
