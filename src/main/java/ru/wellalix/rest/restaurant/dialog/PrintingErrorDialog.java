/*
 * Shows a modal, title-less dialog with an error message and three choices: reprint, ignore, or
 * return to the order. The Builder copies the two optional actions and the message into fields of
 * a new instance. onCreateView puts the message in a label and the choices in a list wired to
 * itemClickListener. Each tap runs that row's action when one is set and then dismisses the
 * dialog. Because the dialog is not cancelable, the back key and outside touches do not close it.
 */
package ru.wellalix.rest.restaurant.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.util.Action0;

public class PrintingErrorDialog extends DialogFragment {

    /**
     * Run by row 0 and may be null; ignoreAction below is run by row 1 and may be null too.
     */
    private Action0 retryPrintAction;
    private Action0 ignoreAction;
    private String errorMessage;

    /**
     * Positions follow the adapter array: 0 is reprint, 1 is ignore and 2 is to order. A null
     * action is skipped and the dialog is still dismissed; row 2 only dismisses.
     */
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0: {
                    if (retryPrintAction != null) {
                        retryPrintAction.call();
                    }
                    PrintingErrorDialog.this.dismiss();
                    break;
                }
                case 1: {
                    if (ignoreAction != null) {
                        ignoreAction.call();
                    }
                    PrintingErrorDialog.this.dismiss();
                    break;
                }
                case 2: {
                    PrintingErrorDialog.this.dismiss();
                    break;
                }
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // With cancelable false, the back key and touches outside leave the dialog open, so the
        // user has to pick a row.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_order_printing_err, container);
        TextView errorMessageLabel = (TextView) view.findViewById(R.id.label_error_mesg);
        ListView variantsList = (ListView) view.findViewById(R.id.list_variants);
        // The order of this array defines the positions itemClickListener switches on; reordering
        // it changes which action each row runs.
        variantsList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new String[]{
                getString(R.string.reprint),
                getString(R.string.ignore),
                getString(R.string.to_order)
        }));
        variantsList.setOnItemClickListener(itemClickListener);
        // errorMessage comes from the Builder and is applied each time the view is created.
        errorMessageLabel.setText(errorMessage);
        return view;
    }

    public static class Builder {
        private FragmentManager fragmentManager;
        private Action0 retryPrintAction;
        private Action0 ignoreAction;
        private String errorMessage;

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setRetryPrintAction(Action0 retryPrintAction) {
            this.retryPrintAction = retryPrintAction;
            return this;
        }

        public Builder setIgnoreAction(Action0 ignoreAction) {
            this.ignoreAction = ignoreAction;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        /**
         * Rows 0 and 1 only dismiss when their action is unset, so both actions must be set before
         * show().
         */
        public PrintingErrorDialog create() {
            PrintingErrorDialog dialog = new PrintingErrorDialog();
            dialog.retryPrintAction = retryPrintAction;
            dialog.ignoreAction = ignoreAction;
            dialog.errorMessage = errorMessage;
            return dialog;
        }

        public void show() {
            // Creates a new instance on every call and shows it under a fixed tag.
            create().show(fragmentManager, "printing-error-dialog");
        }
    }
}
