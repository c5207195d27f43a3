/*
 * Dialog that lets the user type or scan a card code and confirm it, acting as the passive view of
 * CardPresenter. The Builder stores the code on a new instance, onCreate hands it to a new
 * presenter, onActivityCreated connects the host activity's scanner, and onViewCreated attaches
 * the view, which pushes the code into the field. Clicks and scans go to the presenter, which
 * calls back through the View methods to fill the field, show toasts or progress, offer card
 * creation, or close. onDestroy detaches the view and removes the scan listener.
 */
package ru.wellalix.restart.waiter.ui.phone.order.card;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.base.BaseDialogFragment;
import ru.wellalix.rest.restaurant.ui.dialog.ProgressDialogFragment;
import ru.wellalix.rest.restaurant.util.Action0;

import scanning.BarcodeProvider;

public class CardDialog extends BaseDialogFragment implements CardPresenter.View {

    private CardPresenter presenter;
    private EditText etCardNumber;

    /**
     * Card code from the Builder; read only in onCreate, where it seeds the presenter.
     */
    private String cardCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = new CardPresenter(getContext(), cardCode);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement BarcodeProvider, or this cast throws
        // ClassCastException; the presenter registers itself as a scan listener on it.
        BarcodeProvider barcodeProvider = (BarcodeProvider) getActivity();
        presenter.setBarcodeProvider(barcodeProvider);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_card_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        etCardNumber = view.findViewById(R.id.etCardNumber);
        view.findViewById(R.id.btnBarCode).setOnClickListener(v -> handleBarcodeClick());
        view.findViewById(R.id.btnConfirm).setOnClickListener(v -> handleConfirmClick());
        // Must come after etCardNumber is found, because setView immediately calls setCardCode to
        // show the stored code.
        presenter.setView(this);
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        // Stretches the dialog to the full width of the screen while its height follows the
        // content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The view is cleared first, then destroy removes the scan listener from the activity so
        // later scans no longer reach this presenter.
        presenter.setView(null);
        presenter.destroy();
        super.onDestroy();
    }

    private void handleBarcodeClick() {
        presenter.onBarcodeClick();
    }

    private void handleConfirmClick() {
        // Sends the raw field text, which may be empty; an empty code makes the presenter remove
        // the card from the order.
        presenter.onReadyClick(etCardNumber.getText().toString());
    }

    @Override
    public void setCardCode(String code) {
        etCardNumber.setText(code);
    }

    @Override
    public void showMessage(String message) {
        runOnUiThread(() -> Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show());
    }

    @Override
    public void showMessage(int message) {
        runOnUiThread(() -> Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show());
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void showProgress(int messageResId) {
        ProgressDialogFragment.show(getFragmentManager(), getString(messageResId), false);
    }

    @Override
    public void hideProgress() {
        ProgressDialogFragment.dismiss(getFragmentManager());
    }

    @Override
    public void showCreateCardDialog(int message, Action0 action) {
        runOnUiThread(() -> {
               // The positive button runs the given action; the negative button has no listener,
               // so it only closes the alert.
               new AlertDialog.Builder(getContext())
                    .setMessage(message)
                    .setPositiveButton(R.string.card_create, (dialog, which) -> {
                        action.call();
                    })
                    .setNegativeButton(R.string.card_cancel, null)
                    .show();
        });
    }

    @Override
    public void showCreateCardForm(String cardCode) {
        runOnUiThread(() -> {
            // Opens the creation form with the same code and no card callback, then closes this
            // dialog.
            new CreateCardDialog.Builder(getFragmentManager())
                    .setCardCode(cardCode)
                    .show();
            dismiss();
        });
    }

    /**
     * Sets cardCode directly on the new instance; show adds the dialog with the class name as its
     * tag.
     */
    public static class Builder  {

        private FragmentManager fragmentManager;
        private String cardCode;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCardCode(String cardCode) {
            this.cardCode = cardCode;
            return this;
        }

        public CardDialog create() {
            CardDialog dialog = new CardDialog();
            dialog.cardCode = cardCode;
            return dialog;
        }

        public CardDialog show() {
            CardDialog dialog = create();
            dialog.show(fragmentManager, CardDialog.class.getName());
            return dialog;
        }

    }
}
