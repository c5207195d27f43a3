/*
 * Form dialog for creating a guest card for a given code, serving as the View of
 * CreateCardPresenter. The presenter reads the inputs through getFieldValue, validates them and
 * saves on its own background thread, so the message and progress methods post their work to the
 * UI thread. The birthday lives in DateTextWrapper, which the date picker updates and which both
 * shows the formatted date and feeds the value sent to the server. On success the presenter calls
 * close, which passes the card to the Builder's optional callback and dismisses the form.
 */
package ru.wellalix.restart.waiter.ui.phone.order.card;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.restart.waiter.ui.phone.base.BaseDialogFragment;
import ru.wellalix.rest.restaurant.ui.dialog.ProgressDialogFragment;
import ru.wellalix.rest.restaurant.util.Action1;
import ru.wellalix.rest.restaurant.util.TimeUtils;

public class CreateCardDialog extends BaseDialogFragment implements CreateCardPresenter.View {

    private CreateCardPresenter presenter;
    /**
     * Shared by all instances; formats the shown birthday in the device's locale, so year 1995,
     * month 0, day 5 shows as "05 Jan 1995" in an English locale.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

    private EditText etSurname;
    private EditText etName;
    private EditText etPatronymic;
    private TextView tvBirthday;
    private EditText etPhone;
    private EditText etEmail;

    private Action1<Card> onCardCreatedAction;

    /**
     * Card code from the Builder, handed to the presenter in onCreate as the new card's code.
     */
    private String cardCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = new CreateCardPresenter(cardCode);
        }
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
        return inflater.inflate(R.layout.dialog_create_card_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        etSurname = view.findViewById(R.id.etSurname);
        etName = view.findViewById(R.id.etName);
        etPatronymic = view.findViewById(R.id.etPatronymic);
        tvBirthday = view.findViewById(R.id.tvBirthday);
        etPhone = view.findViewById(R.id.etPhone);
        etEmail = view.findViewById(R.id.etEmail);
        tvBirthday.setOnClickListener(v -> handDateClicked());
        view.findViewById(R.id.btnCreate).setOnClickListener(v -> presenter.onCreateClick());
        // Set last, after every field is found, since the presenter reads the fields through this
        // view.
        presenter.setView(this);
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Detaches the view when its fields are destroyed; the presenter itself stays with the
        // fragment.
        presenter.setView(null);
        super.onDestroyView();
    }

    @Override
    public String getFieldValue(int field) {
        // Unknown field ids fall through and return the empty string.
        String value = "";
        switch (field) {
            case FIELD_NAME:
                value = etName.getText().toString();
                break;
            case FIELD_PATRONYMIC:
                value = etPatronymic.getText().toString();
                break;
            case FIELD_SURNAME:
                value = etSurname.getText().toString();
                break;
            case FIELD_BIRTHDAY:
                // Sent as the tablet's card form sends DateBirth; empty until a date is picked.
                value = dateTextWrapper.datePicked ? TimeUtils.convertToTimeString(new GregorianCalendar(
                        dateTextWrapper.year, dateTextWrapper.month, dateTextWrapper.dayOfMonth).getTime()) : "";
                break;
            case FIELD_PHONE:
                value = etPhone.getText().toString();
                break;
            case FIELD_EMAIL:
                value = etEmail.getText().toString();
                break;
        }
        return value;
    }

    @Override
    public void showFieldEmptyError(int field) {
        runOnUiThread(() -> {
            // Only the surname field shows an error, matching the presenter, which checks only the
            // surname.
            switch (field) {
                case FIELD_NAME:
                    break;
                case FIELD_PATRONYMIC:
                    break;
                case FIELD_SURNAME:
                    etSurname.setError(getString(R.string.card_create_field_error));
                    break;
                case FIELD_BIRTHDAY:
                    break;
                case FIELD_PHONE:
                    break;
                case FIELD_EMAIL:
                    break;
            }
        });
    }

    @Override
    public void showMessage(String error) {
        // These are posted to the UI thread because the presenter calls some of them from its
        // background executor.
        runOnUiThread(() -> Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show());
    }

    @Override
    public void showMessage(int messageResId) {
        runOnUiThread(() -> Toast.makeText(getContext(), getString(messageResId), Toast.LENGTH_LONG).show());
    }

    @Override
    public void showProgress(String message) {
        runOnUiThread(() -> ProgressDialogFragment.show(getFragmentManager(), message, false));
    }

    @Override
    public void showProgress(int messageResId) {
        runOnUiThread(() -> ProgressDialogFragment.show(getFragmentManager(), getString(messageResId), false));
    }

    @Override
    public void hideProgress() {
        runOnUiThread(() -> ProgressDialogFragment.dismiss(getFragmentManager()));
    }

    @Override
    public void close(Card card) {
        // onCardCreatedAction is set through the Builder and may be absent. It receives the card
        // after a successful save.
        if (onCardCreatedAction != null) {
            onCardCreatedAction.call(card);
        }
        dismiss();
    }

    private void handDateClicked() {
        // The picker opens at the stored date: the defaults below until a date is set, then the
        // last one picked.
        DatePickerDialog dateDialog = DatePickerDialog.newInstance(dateTextWrapper,
                dateTextWrapper.year, dateTextWrapper.month, dateTextWrapper.dayOfMonth);
        // The picker is shown through the activity's fragment manager, not this fragment's.
        dateDialog.show(getActivity().getSupportFragmentManager(), "date-picker");
    }

    /**
     * Holds the birthday state for both the text field and getFieldValue; created with the
     * fragment.
     */
    private DateTextWrapper dateTextWrapper = new DateTextWrapper();

    private class DateTextWrapper implements DatePickerDialog.OnDateSetListener {

        /**
         * False until the picker reports a date; while false, getFieldValue and getBirthDay return
         * the empty string.
         */
        private boolean datePicked = false;
        /**
         * Start values for the picker only; they are not used as a birthday until datePicked is
         * set.
         */
        private int year = 1990;
        private int month = 1;
        private int dayOfMonth = 1;

        private String getBirthDay(){
            if (!datePicked) {
                return "";
            } else {
                // Starts from the current time and overrides only the date parts; the format drops
                // the time.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                return sdf.format(c.getTime());
            }
        }

        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // Marked as picked even when the text is not updated below, so the date is still sent
            // through getFieldValue in that case.
            datePicked = true;
            this.year = year;
            this.month = monthOfYear;
            this.dayOfMonth = dayOfMonth;
            // The date 1970/1/1 is not shown in the field
            if (year != 1970 || monthOfYear != 1 || dayOfMonth != 1) {
                tvBirthday.setText(getBirthDay());
            }
            // The colour changes on every pick, including the case where the text stays unchanged.
            tvBirthday.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Collects the code and an optional callback for the created card; create copies both onto a
     * new dialog.
     */
    public static class Builder  {

        private FragmentManager fragmentManager;
        private String cardCode;
        private Action1<Card> onGetCardAction;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCardCode(String cardCode) {
            this.cardCode = cardCode;
            return this;
        }

        public Builder setOnGetCardAction(Action1<Card> onGetCardAction) {
            this.onGetCardAction = onGetCardAction;
            return this;
        }

        public CreateCardDialog create() {
            CreateCardDialog dialog = new CreateCardDialog();
            dialog.cardCode = cardCode;
            dialog.onCardCreatedAction = onGetCardAction;
            return dialog;
        }

        public void show() {
            CreateCardDialog createCardDialog = create();
            // Shown under a fixed tag; unlike CardDialog.Builder, show returns nothing.
            createCardDialog.show(fragmentManager, "create-card-dialog");
        }
    }
}
