/*
 * Binds the newer card dialog layout: a FrameLayout root with a bar-code button, a confirm button
 * and a card number edit text. inflate creates the tree and bind finds the three views by id in
 * order, throwing a NullPointerException that names the first missing id.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

public final class DialogCardNewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnBarCode;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final EditText etCardNumber;

    /**
     * Private; only bind calls it, after all three lookups succeed, so no field is ever null.
     */
    private DialogCardNewBinding(@NonNull FrameLayout rootView, @NonNull Button btnBarCode,
            @NonNull Button btnConfirm, @NonNull EditText etCardNumber) {
        this.rootView = rootView;
        this.btnBarCode = btnBarCode;
        this.btnConfirm = btnConfirm;
        this.etCardNumber = etCardNumber;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCardNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the tree detached; the caller must place getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCardNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so root is the FrameLayout itself; when attachToParent
        // is true parent must be non-null for addView.
        View root = inflater.inflate(R.layout.dialog_card_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If btnConfirm is missing, id holds R.id.btnConfirm at the break and etCardNumber is never
     * searched.
     */
    @NonNull
    public static DialogCardNewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btnBarCode;
            Button btnBarCode = ViewBindings.findChildViewById(rootView, id);
            if (btnBarCode == null) {
                break missingId;
            }

            id = R.id.btnConfirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.etCardNumber;
            EditText etCardNumber = ViewBindings.findChildViewById(rootView, id);
            if (etCardNumber == null) {
                break missingId;
            }

            // The root must be a FrameLayout or this cast throws ClassCastException.
            return new DialogCardNewBinding((FrameLayout) rootView, btnBarCode, btnConfirm,
                    etCardNumber);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
