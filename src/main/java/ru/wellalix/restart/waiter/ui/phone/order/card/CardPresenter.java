/*
 * Looks up a typed or scanned card code on the server and attaches the found card to the order
 * being edited. onReadyClick checks the user's rights, then either clears the order's card or
 * starts an Rx request on the io scheduler. The result comes back on the main thread to handleCard
 * or to the error branch. A not-found error leads, through a confirmation alert, to
 * handleCardAutoCreation with the last searched code. Scans only fill the field through
 * onCodeScanned.
 */
package ru.wellalix.restart.waiter.ui.phone.order.card;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.rest.restaurant.prefs.CardMode;
import ru.wellalix.rest.restaurant.util.Action0;
import ru.wellalix.restart.utils.TextUtils;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.sync.rest.CardCreateRequest;
import ru.wellalix.restart.waiter.sync.rest.CardResponse;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.base.BasePresenter;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventAddCard;

import scanning.BarcodeProvider;

@SuppressWarnings("Duplicates")
class CardPresenter extends BasePresenter implements BarcodeProvider.OnBarcodeScannedListener {

    interface View {

        void setCardCode(String code);

        void showMessage(String message);

        void showMessage(int message);

        void close();

        void showProgress(int messageResId);

        void hideProgress();

        void showCreateCardDialog(int messageResId, Action0 action);

        void showCreateCardForm(String cardCode);

    }

    private ExecutorService background;
    private View view;
    private Set<String> roles;
    private CardMode cardMode;
    private BarcodeProvider barcodeProvider;
    /**
     * Starts as the Builder's code; onReadyClick replaces it with each searched code, so
     * cardNotFound and a re-attached view use the latest one.
     */
    private String cardCode;

    CardPresenter(Context ctx, String cardCode) {
        super(ctx);
        this.background = Executors.newSingleThreadExecutor();
        // Rights and card mode are read from preferences once, so later changes need a new
        // presenter.
        this.roles = SharedPrefsHelper.get().getUserRights();
        this.cardMode = SharedPrefsHelper.get().getCardScanningMod();
        this.cardCode = cardCode;
    }

    void setBarcodeProvider(BarcodeProvider barcodeProvider) {
        this.barcodeProvider = barcodeProvider;
        // Registers this presenter for scan results; destroy must be called to remove it again.
        barcodeProvider.addOnBarcodeScannedListener(this);
    }

    void destroy() {
        barcodeProvider.removeOnBarcodeScannedListener(this);
    }

    public void setView(View view) {
        this.view = view;
        // A null view is allowed when detaching; attaching a view pushes the stored code into it.
        if (view != null) {
            view.setCardCode(cardCode);
        }
    }

    void onReadyClick(String cardCode) {
        // Confirming needs the entry "222" in the user's rights set; without it only a message is
        // shown and nothing else changes.
        if (!roles.contains("222")) {
            view.showMessage(R.string.card_rights_error);
        } else {
            if (TextUtils.isEmpty(cardCode)) {
                // An empty code removes the card from the order
                App.getApp().getEditOrder().setCardId(null);
                App.getApp().getEditOrder().setCardCode(null);
                RxBus.getInstance().post(new EventAddCard());
                view.close();
            } else {
                // Storing the code before the request makes the not-found path offer to create
                // exactly this code.
                view.showProgress(R.string.card_search);
                this.cardCode = cardCode;
                // Only the first card of the response list is used; an empty list throws inside
                // map and ends up in the error branch below.
                Api.getApi().getCardByCode(cardCode)
                        .map(CardResponse::getCard)
                        .map(cards -> cards.get(0))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleCard, throwable -> {
                            // "3": card not found, "800": no connection
                            if (parserError(throwable).getMessage().equals("3")){
                                cardNotFound();
                            } else if (parserError(throwable).getMessage().equals("800")){
                                view.showMessage(ctx.getString(R.string.no_connection));
                            }
                            // Progress is hidden for every error, including codes other than these
                            // two, which show no message.
                            view.hideProgress();
                        });
            }
        }
    }

    private void cardNotFound() {
        view.showCreateCardDialog(R.string.card_not_found, () -> handleCardAutoCreation(cardCode));
    }

    private void handleCard(Card card) {
        // A blocked card leaves the dialog open with a message so another code can be tried.
        if (card.isBlocked()) {
            view.showMessage(R.string.card_is_blocked);
        } else {
            App.getApp().getEditOrder().setCardId(card.getId());
            App.getApp().getEditOrder().setCardCode(card.getCode());
            RxBus.getInstance().post(new EventAddCard());
            view.close();
        }
        view.hideProgress();
    }

    private void handleCardManualCreation(String cardCode) {
        view.showCreateCardForm(cardCode);
    }

    private void handleCardAutoCreation(String cardCode) {
        // The same code is passed as both request arguments; the server's message is shown
        // whatever result code comes back.
        Api.getApi().addCard(new CardCreateRequest(cardCode, cardCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cardCreateResponse -> {
                    if (cardCreateResponse.getCode() == 0) {
                        view.showMessage(cardCreateResponse.getMessage());
                    } else {
                        view.showMessage(cardCreateResponse.getMessage());
                    }
                }, throwable -> view.showMessage(parserError(throwable).getMessage()));
    }


    void onBarcodeClick() {
        barcodeProvider.startScanning();
    }

    @Override
    public void onCodeScanned(String barcode, String barcodeType) {
        // A scan only fills the field; the lookup still starts when the user confirms.
        view.setCardCode(barcode);
    }

}
