/*
 * Binds the card dialog layout, whose root is a RelativeLayout holding two buttons, two
 * LinearLayout containers, a card number edit text, two text labels and two plain View lines.
 * inflate builds the tree and passes it to bind; bind looks up all nine children by id, in field
 * order, and throws a NullPointerException naming the first id not found, so every field of a
 * returned binding is set.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

/**
 * Holds final references to the root and its nine children; none change after construction.
 */
public final class DialogCardBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnDone;

    @NonNull
    public final Button btnScanBarCode;

    @NonNull
    public final LinearLayout containerButtonBar;

    @NonNull
    public final LinearLayout containerCardNumber;

    @NonNull
    public final EditText fieldCardNumber;

    @NonNull
    public final TextView labelDialogTitle;

    /**
     * Typed as plain View, so only View methods such as visibility or background are available
     * without a cast; lineOrange1 is found under the id line_orange_1.
     */
    @NonNull
    public final View lineOrange;

    @NonNull
    public final View lineOrange1;

    @NonNull
    public final TextView titleCardNumber;

    /**
     * Private; bind alone creates instances and supplies all ten arguments non-null.
     */
    private DialogCardBinding(@NonNull RelativeLayout rootView, @NonNull Button btnDone,
            @NonNull Button btnScanBarCode, @NonNull LinearLayout containerButtonBar,
            @NonNull LinearLayout containerCardNumber, @NonNull EditText fieldCardNumber,
            @NonNull TextView labelDialogTitle, @NonNull View lineOrange,
            @NonNull View lineOrange1, @NonNull TextView titleCardNumber) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.btnScanBarCode = btnScanBarCode;
        this.containerButtonBar = containerButtonBar;
        this.containerCardNumber = containerCardNumber;
        this.fieldCardNumber = fieldCardNumber;
        this.labelDialogTitle = labelDialogTitle;
        this.lineOrange = lineOrange;
        this.lineOrange1 = lineOrange1;
        this.titleCardNumber = titleCardNumber;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a detached card dialog tree; the caller decides where getRoot() is shown.
     */
    @NonNull
    public static DialogCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attach as false keeps root as the RelativeLayout from the layout file, so bind
        // searches the card's children instead of the parent's.
        View root = inflater.inflate(R.layout.dialog_card, parent, false);
        // parent must not be null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: with btn_done present but btn_scan_bar_code absent, id is R.id.btn_scan_bar_code at
     * the break and the message names that id; the seven later lookups never run.
     */
    @NonNull
    public static DialogCardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btn_done;
            Button btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.btn_scan_bar_code;
            Button btnScanBarCode = ViewBindings.findChildViewById(rootView, id);
            if (btnScanBarCode == null) {
                break missingId;
            }

            id = R.id.container_button_bar;
            LinearLayout containerButtonBar = ViewBindings.findChildViewById(rootView, id);
            if (containerButtonBar == null) {
                break missingId;
            }

            id = R.id.container_card_number;
            LinearLayout containerCardNumber = ViewBindings.findChildViewById(rootView, id);
            if (containerCardNumber == null) {
                break missingId;
            }

            id = R.id.field_card_number;
            EditText fieldCardNumber = ViewBindings.findChildViewById(rootView, id);
            if (fieldCardNumber == null) {
                break missingId;
            }

            id = R.id.label_dialog_title;
            TextView labelDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (labelDialogTitle == null) {
                break missingId;
            }

            id = R.id.line_orange;
            View lineOrange = ViewBindings.findChildViewById(rootView, id);
            if (lineOrange == null) {
                break missingId;
            }

            id = R.id.line_orange_1;
            View lineOrange1 = ViewBindings.findChildViewById(rootView, id);
            if (lineOrange1 == null) {
                break missingId;
            }

            id = R.id.title_card_number;
            TextView titleCardNumber = ViewBindings.findChildViewById(rootView, id);
            if (titleCardNumber == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException here, after all nine
            // children were found.
            return new DialogCardBinding((RelativeLayout) rootView, btnDone, btnScanBarCode,
                    containerButtonBar, containerCardNumber, fieldCardNumber, labelDialogTitle,
                    lineOrange, lineOrange1, titleCardNumber);
        }
        // Turns the failing id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
