/*
 * Binds a LinearLayout order screen: a header container with TextViews used as buttons for guest
 * count and card scanning, a separator view, the ListView of order items, and an anchor view that
 * may be absent. inflate builds the view and optionally attaches it, then bind gathers the
 * children. bind checks five required ids in a fixed order and throws, naming the first one
 * missing. The anchor is stored as found, possibly null.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

/**
 * Binding class for the order view holding the items of the current order.
 *
 * <p><b>Description:</b> Represents an order view with a header containing the guest count
 * button and the scan card button, followed by the list of order items.
 */
public final class ListOrderItemsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Null when the layout lacks this id, so callers must check it before use.
     */
    @Nullable
    public final View anchor;

    @NonNull
    public final TextView btnEditGuestCount;

    @NonNull
    public final TextView btnScanCard;

    /**
     * Typed as a plain View, so any view type under container_header is accepted; bind checks only
     * that it exists.
     */
    @NonNull
    public final View containerHeader;

    @NonNull
    public final View line;

    @NonNull
    public final ListView listOrderItems;

    private ListOrderItemsBinding(@NonNull LinearLayout rootView,
                                  @Nullable View anchor,
                                  @NonNull TextView btnEditGuestCount,
                                  @NonNull TextView btnScanCard,
                                  @NonNull View containerHeader,
                                  @NonNull View line,
                                  @NonNull ListView listOrderItems) {
        this.rootView = rootView;
        this.anchor = anchor;
        this.btnEditGuestCount = btnEditGuestCount;
        this.btnScanCard = btnScanCard;
        this.containerHeader = containerHeader;
        this.line = line;
        this.listOrderItems = listOrderItems;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListOrderItemsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListOrderItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only provides layout parameters; attaching happens in the addView
        // below and only when attachToParent is true.
        View root = inflater.inflate(R.layout.list_order_items, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListOrderItemsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error below.
        int id;
        // A null required lookup breaks out of this block past the return; the throw after the
        // block then uses the id of that lookup.
        missingId:
        {
            // The anchor is optional and may be absent from the layout.
            View anchor = ViewBindings.findChildViewById(rootView, R.id.anchor);

            // The required lookups run in this order: btn_edit_guest_count, btn_scan_card,
            // container_header, line, list_order_items. For example, with both buttons missing,
            // only btn_edit_guest_count is named.
            id = R.id.btn_edit_guest_count;
            TextView btnEditGuestCount = ViewBindings.findChildViewById(rootView, id);
            if (btnEditGuestCount == null) {
                break missingId;
            }

            id = R.id.btn_scan_card;
            TextView btnScanCard = ViewBindings.findChildViewById(rootView, id);
            if (btnScanCard == null) {
                break missingId;
            }

            id = R.id.container_header;
            View containerHeader = ViewBindings.findChildViewById(rootView, id);
            if (containerHeader == null) {
                break missingId;
            }

            // line is checked as a plain View, so only its presence matters here.
            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.list_order_items;
            ListView listOrderItems = ViewBindings.findChildViewById(rootView, id);
            if (listOrderItems == null) {
                break missingId;
            }

            // All five required views were found here, while anchor may be null; the cast throws
            // ClassCastException if the root is not a LinearLayout.
            return new ListOrderItemsBinding((LinearLayout) rootView, anchor, btnEditGuestCount,
                    btnScanCard, containerHeader, line, listOrderItems);
        }
        // Turns the failed numeric id into its resource name for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
