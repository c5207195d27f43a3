/*
 * Shows an error in an AlertDialog with a title, a message and one OK button wired to a caller's
 * listener. Callers fill the fragment's fields either through the Builder or through the static
 * show methods, before the fragment is shown. Once shown, onCreate fills in a default title if
 * none was given and retains the instance, and onCreateDialog builds the AlertDialog from those
 * fields.
 */
package ru.wellalix.rest.restaurant.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ru.wellalix.rest.restaurant.R;

public class ErrorDialog extends DialogFragment {

    /**
     * Null until a caller sets it; onCreate then replaces null with the default error title.
     */
    private String mTitle;

    private String mMessage;

    /**
     * Passed as the neutral button's listener; with null the OK button only dismisses the dialog.
     */
    private DialogInterface.OnClickListener onClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the title, message and OK listener outlive rotation.
        setRetainInstance(true);
        // Both the two-argument show overload and a Builder without setTitle leave the title null,
        // so they get the default title here.
        if (mTitle == null)
            mTitle = getResources().getString(R.string.title_err);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setNeutralButton(android.R.string.ok, onClickListener)
                .create();
    }

    /**
     * Collects dialog settings and copies them into a new ErrorDialog in create; the fragment
     * manager is read only by show.
     */
    public static class Builder {

        private String mTitle;
        private String mMessage;

        private DialogInterface.OnClickListener mOkListener;

        private FragmentManager mFragmentManager;

        /**
         * Defaults to false, so a dialog built without setModal can be cancelled.
         */
        private boolean mModal;

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.mFragmentManager = fragmentManager;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setOkListener(DialogInterface.OnClickListener ls) {
            this.mOkListener = ls;
            return this;
        }

        public Builder setModal(boolean modal) {
            mModal = modal;
            return this;
        }

        public ErrorDialog create() {
            ErrorDialog eDialog = new ErrorDialog();
            eDialog.mTitle = this.mTitle;
            eDialog.mMessage = this.mMessage;
            eDialog.onClickListener = this.mOkListener;
            // A modal dialog cannot be closed by back or an outside tap, only by OK.
            eDialog.setCancelable(!mModal);
            return eDialog;
        }

        public void show() {
            ErrorDialog dialog = create();
            // Shown under the tag "ErrorDialog", while the static show uses "ErrorDialogFragment",
            // so a lookup by one tag does not find dialogs shown the other way.
            dialog.show(mFragmentManager, "ErrorDialog");
        }
    }

    public static void show(FragmentActivity activity, String title, String message, DialogInterface.OnClickListener onClickListener, boolean modal) {
        ErrorDialog dialog = new ErrorDialog();
        dialog.mTitle = title;
        dialog.mMessage = message;
        dialog.onClickListener = onClickListener;
        dialog.setCancelable(!modal);
        dialog.show(activity.getSupportFragmentManager(), "ErrorDialogFragment");
    }

    /**
     * Passes a null title, so onCreate substitutes the default error title.
     */
    public static void show(FragmentActivity activity, String message, DialogInterface.OnClickListener onClickListener, boolean modal) {
        ErrorDialog.show(activity, null, message, onClickListener, modal);
    }
}
