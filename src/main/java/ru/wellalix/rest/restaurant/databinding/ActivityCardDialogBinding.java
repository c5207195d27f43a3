/*
 * Binds a dialog layout with a LinearLayout root and four child views: a card_number EditText, an
 * ok_btn Button, an order_number TextView and a scan_btn ImageView. inflate reads the layout and
 * passes its root to bind. bind finds the four views by id in order and throws a
 * NullPointerException naming the first one missing. getRoot returns the root for display.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class ActivityCardDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText cardNumber;

    @NonNull
    public final Button okBtn;

    @NonNull
    public final TextView orderNumber;

    /**
     * scanBtn is an ImageView rather than a Button, so click handling goes through View's listener
     * methods.
     */
    @NonNull
    public final ImageView scanBtn;

    private ActivityCardDialogBinding(@NonNull LinearLayout rootView,
                                      @NonNull EditText cardNumber, @NonNull Button okBtn,
                                      @NonNull TextView orderNumber, @NonNull ImageView scanBtn) {
        this.rootView = rootView;
        this.cardNumber = cardNumber;
        this.okBtn = okBtn;
        this.orderNumber = orderNumber;
        this.scanBtn = scanBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCardDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCardDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params but nothing is attached here; attaching happens below only
        // if requested, and then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_card_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCardDialogBinding bind(@NonNull View rootView) {
        // Leaves the labelled block with the id of the first missing view.
        int id;
        missingId: {
            // Because the id is set before each lookup, a missing order_number, for example,
            // leaves id equal to R.id.order_number when the block is left.
            id = R.id.card_number;
            EditText cardNumber = ViewBindings.findChildViewById(rootView, id);
            if (cardNumber == null) {
                break missingId;
            }

            id = R.id.ok_btn;
            Button okBtn = ViewBindings.findChildViewById(rootView, id);
            if (okBtn == null) {
                break missingId;
            }

            id = R.id.order_number;
            TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
            if (orderNumber == null) {
                break missingId;
            }

            id = R.id.scan_btn;
            ImageView scanBtn = ViewBindings.findChildViewById(rootView, id);
            if (scanBtn == null) {
                break missingId;
            }

            // The binding is built only after all four lookups succeed; the cast throws
            // ClassCastException for a root that is not a LinearLayout.
            return new ActivityCardDialogBinding((LinearLayout) rootView, cardNumber, okBtn,
                    orderNumber, scanBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
