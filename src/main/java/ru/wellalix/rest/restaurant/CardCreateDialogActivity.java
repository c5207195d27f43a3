/*
 * Collects a guest's details for a new discount card and saves them as a Guest plus a Card. The
 * card code comes from the launch intent. Pressing create reads every field through canCreateCard,
 * builds both entities linked by the guest id, disables the button and executes a CreateCardTask
 * with this activity as handler. The onSuccess callback returns the new card id with RESULT_CODE
 * and closes the screen, while onFailure re-enables the button. Birthday input comes from a
 * DatePickerDialog whose onDateSet fills birthdayDate and sets datePicked, which decides whether
 * the birthday is stored.
 */
package ru.wellalix.rest.restaurant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.util.UUID;

import ru.wellalix.rest.restaurant.card.CardCreationHandler;
import ru.wellalix.rest.restaurant.card.CreateCardTask;
import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.rest.restaurant.db.entities.Guest;
import ru.wellalix.rest.restaurant.util.TimeUtils;

public class CardCreateDialogActivity extends Activity
        implements CardCreationHandler, DatePickerDialog.OnDateSetListener {

    public static final String PARAM_CARD_CODE = "card code";
    public static final String RESULT_CARD_CODE = "result card code";

    /**
     * Passed to setResult on success, so callers must match 500 rather than RESULT_OK.
     */
    public static final int RESULT_CODE = 500;

    private String cardCode;

    private EditText lastNameField;
    private EditText firstNameField;
    private EditText patronimicField;
    private TextView birthdayField;
    private EditText phoneField;
    private EditText emailField;

    private Button createButton;

    private String lastName;
    private String firstName;
    private String patronimic;
    private String birthday;
    private String phone;
    private String email;

    /**
     * Set only in onDateSet; while false the guest gets an empty birthday whatever the field
     * shows.
     */
    private boolean datePicked = false;
    /**
     * Initial date of the picker; the constructor starts it at 1 January 1970 (month is
     * zero-based).
     */
    private final Time birthdayDate = new Time();
    /**
     * Assigned when the create button builds the card and read by onSuccess; null until the first
     * valid click.
     */
    private String currentCardId;

    public CardCreateDialogActivity() {
        super();

        birthdayDate.year = 1970;
        birthdayDate.month = 0;
        birthdayDate.monthDay = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_create_dialog);

        if (!App.getApp().isDebuggable()) {
            final String screenName = getString(R.string.ga_card_creation);
        }

        lastNameField = findViewById(R.id.last_name);
        firstNameField = findViewById(R.id.first_name);
        patronimicField = findViewById(R.id.patronimic);
        birthdayField = findViewById(R.id.birthday);
        phoneField = findViewById(R.id.phone);
        emailField = findViewById(R.id.email);

        createButton = findViewById(R.id.create_card_btn);

        lastNameField.setOnFocusChangeListener(surnameFocusListener);
        createButton.setOnClickListener(createListener);

        // If the extra is absent, getStringExtra yields null and the card is created with a null
        // code.
        initParams();

        birthdayField.setOnClickListener(onBirthdayClickedListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initParams() {
        Intent launchIntent = getIntent();
        cardCode = launchIntent.getStringExtra(PARAM_CARD_CODE);
    }

    /**
     * Joins with one space, e.g. "Ivanov" and "Petr" give "Ivanov Petr"; an empty or null first
     * name returns the last name alone. The patronymic is not part of the name.
     */
    private static String createName(String lastName, String firstName) {

        if (TextUtils.isEmpty(firstName)) {
            return lastName;
        }

        return String.format("%s %s", lastName, firstName);
    }

    /**
     * Checking if fields are valid to create a card
     *
     * @return true if the last name is filled in
     */
    private boolean canCreateCard() {
        // Besides validating, copies every field into the members the click listener reads right
        // after; only the last name is required.
        lastName = lastNameField.getText().toString();
        firstName = firstNameField.getText().toString();
        patronimic = patronimicField.getText().toString();
        // The displayed text is converted by TimeUtils.convertDate; the result is used only when
        // datePicked is true.
        birthday = TimeUtils.convertDate(this, birthdayField.getText().toString());
        phone = phoneField.getText().toString();
        email = emailField.getText().toString();

        if (lastName.isEmpty()) {
            lastNameField.setError(getString(R.string.err_field_required));
            return false;
        }

        return true;
    }

    @Override
    public void onSuccess() {
        Intent result = new Intent();
        result.putExtra(RESULT_CARD_CODE, currentCardId);

        System.out.println("CurrentCardId: " + currentCardId);

        setResult(RESULT_CODE, result);

        finish();
    }

    @Override
    public void onFailure() {
        // Fields keep their text, so the user can retry with the same data.
        createButton.setEnabled(true);

        Log.e("ERROR", "Couldn't create card: " + cardCode);
    }

    private final View.OnClickListener createListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (canCreateCard()) {
                Guest guest = new Guest();

                guest.setFirstName(firstName);
                guest.setPatronymic(patronimic);
                guest.setLastName(lastName);
                guest.setName(createName(lastName, firstName));
                // Ids are random UUIDs wrapped in braces; the card below stores this guest id to
                // link the two.
                guest.setId("{" + UUID.randomUUID().toString() + "}");
                guest.setCreationTimeStamp(TimeUtils.getCurrentTime());
                guest.setTimeStamp(guest.getCreationTimeStamp());
                guest.setActive(true);

                guest.setEmail(email);

                if (datePicked) {
                    guest.setBirthday(birthday);
                } else {
                    guest.setBirthday("");
                }

                guest.setPhone(phone);

                Card card = new Card();

                card.setId("{" + UUID.randomUUID().toString() + "}");
                currentCardId = card.getId();
                card.setCode(cardCode);
                card.setName(lastName);
                card.setCreationTimeStamp(TimeUtils.getCurrentTime());
                card.setTimeStamp(card.getCreationTimeStamp());
                // Marks the card as a discount card and not a group card.
                card.setDisc(true);
                card.setGroup(false);
                card.setGuestId(guest.getId());

                CreateCardTask createCardTask = new CreateCardTask(
                        guest, card,
                        CardCreateDialogActivity.this,
                        CardCreateDialogActivity.this);

                // Disabled before the task starts so repeated taps cannot start a second creation;
                // onFailure turns it back on.
                createButton.setEnabled(false);
                createCardTask.execute();
            }
        }
    };

    private View.OnClickListener onBirthdayClickedListener = view -> showBirthdayDateDialog();

    private void showBirthdayDateDialog() {
        // Opens at the last picked date, or at the 1970 default before any pick.
        DatePickerDialog dateDialog = new DatePickerDialog(this,
                this,
                birthdayDate.year,
                birthdayDate.month,
                birthdayDate.monthDay
        );

        @SuppressLint("InflateParams") View dialogHeader = View.inflate(this, R.layout.dialog_header, null);
        ((TextView) dialogHeader.findViewById(R.id.title_dialog)).setText(R.string.enter_birthday);
        dateDialog.setCustomTitle(dialogHeader);

        final DatePicker datePicker = dateDialog.getDatePicker();
        // Hides the calendar view inside the date picker.
        datePicker.setCalendarViewShown(false);

        dateDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        datePicked = true;

        birthdayDate.year = year;
        birthdayDate.month = monthOfYear;
        birthdayDate.monthDay = dayOfMonth;

        // The default date (1 January 1970, months are zero-based) is not shown
        if (birthdayDate.year != 1970 || birthdayDate.month != 0 || birthdayDate.monthDay != 1) {
            // For example, year 1990, month 2, day 5 is shown as "05.03.1990", since the month is
            // zero-based.
            birthdayField.setText(birthdayDate.format("%d.%m.%Y"));
        }

        // The colour changes on every pick, even when the default date leaves the text unchanged.
        birthdayField.setTextColor(getResources().getColor(R.color.black));
    }

    private View.OnFocusChangeListener surnameFocusListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The check runs only when focus leaves the field, and the error is cleared
                    // once a last name is present.
                    if (!hasFocus) {
                        if (lastNameField.getText().toString().isEmpty()) {
                            lastNameField.setError(getString(R.string.err_field_required));
                        } else {
                            lastNameField.setError(null);
                        }
                    }
                }
            };
}
