/*
 * Builds a new card and guest from the form fields and saves them to the server. The constructor
 * prepares the card with a fresh id and the given code. onCreateClick reads every field on the
 * calling thread and requires a surname, then fills a new guest and saves both on a single
 * background thread. saveCard sends a MakeCardRequest and reports the outcome through the view,
 * closing it with the card only on success.
 */
package ru.wellalix.restart.waiter.ui.phone.order.card;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.rest.restaurant.db.entities.Guest;
import ru.wellalix.rest.restaurant.soap.MakeCardRequest;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.util.CommonUtils;

public class CreateCardPresenter {

    interface View {

        /**
         * Field ids passed to getFieldValue and showFieldEmptyError; the values only need to be
         * distinct.
         */
        int FIELD_NAME = 0;
        int FIELD_SURNAME = 1;
        int FIELD_PATRONYMIC = 2;
        int FIELD_BIRTHDAY = 4;
        int FIELD_PHONE = 5;
        int FIELD_EMAIL = 6;

        String getFieldValue(int fieldName);

        void showFieldEmptyError(int fieldName);

        void showMessage(String error);

        void showMessage(int messageResId);

        void showProgress(String message);

        void showProgress(int messageResId);

        void hideProgress();

        void close(Card card);
    }

    private CreateCardPresenter.View view;

    private ExecutorService background;

    /**
     * Built once per presenter, so a retry after a failed save sends the same card id with a new
     * guest id.
     */
    private Card card;

    CreateCardPresenter(String cardCode) {
        this.background = Executors.newSingleThreadExecutor();
        this.card = new Card();
        card.setId(CommonUtils.generateGUID());
        card.setCode(cardCode);
        card.setDisc(true);
        card.setGroup(false);
        card.setActive(true);
    }


    public void setView(View view) {
        this.view = view;
    }

    public void onCreateClick() {
        // Progress is shown before validation, so the empty-surname branch must hide it again.
        view.showProgress(R.string.card_creation);
        String name = view.getFieldValue(View.FIELD_NAME);
        String surname = view.getFieldValue(View.FIELD_SURNAME);
        String patronymic = view.getFieldValue(View.FIELD_PATRONYMIC);
        String birthday = view.getFieldValue(View.FIELD_BIRTHDAY);
        String phone = view.getFieldValue(View.FIELD_PHONE);
        String email = view.getFieldValue(View.FIELD_EMAIL);
        if (surname.isEmpty()) {
            view.showFieldEmptyError(View.FIELD_SURNAME);
            view.hideProgress();
        } else {
            // Field values are read above on the UI thread; only the guest building and the
            // blocking save run on the executor.
            background.execute(() -> {
                Guest guest = new Guest();
                guest.setId(CommonUtils.generateGUID());
                guest.setFirstName(name);
                guest.setPatronymic(patronymic);
                guest.setLastName(surname);
                guest.setName(createName(surname, name));
                guest.setBirthday(birthday);
                guest.setPhone(phone);
                guest.setEmail(email);
                guest.setActive(true);

                card.setName(surname);
                card.setGuestId(guest.getId());
                saveCard(card, guest);
            });
        }
    }

    /**
     * Joins surname and first name with a space, e.g. ("Lee", "Ann") gives "Lee Ann"; an empty or
     * null first name gives just "Lee".
     */
    private static String createName(String lastName, String firstName) {
        if (TextUtils.isEmpty(firstName)) {
            return lastName;
        } else {
            return String.format("%s %s", lastName, firstName);
        }
    }

    private void saveCard(Card card, Guest guest) {
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.get();
        // Runs on the background thread; the request also carries the web card group GUID from
        // preferences.
        MakeCardRequest request = new MakeCardRequest(App.getApp().getServiceAddress(), card, guest,
                sharedPrefsHelper.getWebCardGroupGuid());
        try {
            request.execute();
            view.showMessage(App.getApp().getString(R.string.msg_card_have_saved));
        } catch (Request.RequestException e) {
            e.printStackTrace();
            // Server-side errors show the server's own message; any other failure shows a generic
            // server error, and the form stays open.
            if (e.getExceptionType() == Request.RequestException.ExceptionType.RESPONSE_ERROR) {
                view.showMessage(e.getMessage());
            } else {
                view.showMessage(App.getApp().getString(R.string.error_server_err));
            }
            view.hideProgress();
            return;
        }
        // This runs only after success, so the form closes and hands the saved card
        // on.
        view.hideProgress();
        view.close(card);
    }

}
