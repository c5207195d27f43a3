/*
 * Dialog fragment that builds a yes/no alert. The host sets the positive listener before the
 * dialog is shown, and No only closes it.
 */
package ru.wellalix.rest.restaurant.ui.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import ru.wellalix.rest.restaurant.R;

/**
 * Asks whether to leave the order list. The host decides what the positive answer does.
 */
public class ExitDialogFragment extends DialogFragment {

    /**
     * Kept in a plain field, not in the arguments bundle, so a fragment the system recreates, for
     * example on rotation, has null here until the host sets it again.
     */
    private DialogInterface.OnClickListener onPositiveButtonClick;

    public void setOnPositiveButtonClick(DialogInterface.OnClickListener onPositiveButtonClick) {
        this.onPositiveButtonClick = onPositiveButtonClick;
    }

    /**
     * The listener is read when the dialog is built, so a listener set later does not reach a
     * dialog already shown.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Passing null as the negative listener makes No just dismiss the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.exit_dialog_message)
                .setPositiveButton(R.string.yes, onPositiveButtonClick)
                .setNegativeButton(R.string.no, null)
                .create();
    }
}
