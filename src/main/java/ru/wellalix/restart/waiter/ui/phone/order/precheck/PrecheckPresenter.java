/*
 * Loads one order for the pre-check screen and passes its rows, header and footer to an
 * IPrecheckView. setIdOrder and setView must be called before getData. getData finds the order by
 * id among the cached orders. If the order has a card id, getCard fetches the card name first, and
 * both paths end in showData. showData fills the view from the stored order and then requests the
 * fast-payment QR status. The order and cardName fields carry state between these asynchronous
 * steps, and all callbacks run on the main thread.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.restart.waiter.sync.equipment.Equipment;
import ru.wellalix.restart.waiter.sync.equipment.QrCodeState;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.sync.rest.CardResponse;
import ru.wellalix.restart.waiter.ui.phone.base.BasePresenter;

class PrecheckPresenter extends BasePresenter {
    /**
     * Id compared with each cached order in getData; if setIdOrder was never called, no order
     * matches and the not-found branch runs.
     */
    private String idOrder;
    private FullOrder order;
    private IPrecheckView view;
    /**
     * Card name used for both "cardName" and "discName" in the footer; it stays null when the
     * order has no card id and is set to an empty string when the card lookup fails with message
     * "3".
     */
    private String cardName;

    void setIdOrder(String idOrder) {
        this.idOrder = idOrder;
    }

    PrecheckPresenter(Context ctx) {
        super(ctx);
    }

    void onPayClicked() {
        view.openPayActivity();
    }

    public void setView(IPrecheckView view) {
        this.view = view;
    }

    void getData() {
        // Flattens the cached order list and keeps the first order whose id equals idOrder;
        // toSingle turns an empty result into a NoSuchElementException, which is handled in the
        // error branch.
        App.getApp().getOrders(false)
                .flatMap(Observable::fromIterable)
                .filter(order -> order.getId().equals(idOrder))
                .firstElement()
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(order -> {
                    this.order = order;
                    // A non-empty card id delays showData until the card request finishes, so the
                    // footer is built with the name already in place.
                    if (order.getCardId().length() > 0) {
                        getCard(this.order.getCardId());
                    } else {
                        showData();
                    }
                }, e -> {
                    String err = e.getMessage();
                    // A missing order shows a fixed message instead of the exception text.
                    if (e instanceof NoSuchElementException) {
                        err = "Заказ не найден в БД";
                    }

                    Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
                });
    }

    private void showData() {
        // Does nothing if getData has not yet stored an order.
        if (order != null) {
            List<NamedOrderItem> orderItems = order.getItemsRow();
            view.setUpCheckList(orderItems);
            Bundle header = new Bundle();
            header.putString("organization", SharedPrefsHelper.get().getOrganizationName());
            header.putInt("order", order.getNumber());
            header.putString("waiter", order.geUserString());
            header.putString("admin", order.geChekerString());
            header.putString("table open", order.getDateAddString());
            header.putString("printed", order.getDatePreChk());
            header.putString("object", order.getObjectName());
            header.putString("area", order.getAreaName());
            view.setUpHeader(header);

            Bundle footer = new Bundle();
            double orderTotalSum = order.getTotal();
            // "orderTotal" is recomputed from the rows by getOrderSum, so it can differ from
            // order.getTotal(), which feeds "orderTotalSum" and "bill". "bill" is the amount left
            // to pay: for example, a total of 1500 with an advance of 500 gives 1000.
            footer.putDouble("orderTotal", getOrderSum(orderItems));
            footer.putDouble("orderDiscSum", order.getDiscSum());
            footer.putDouble("orderTotalSum", orderTotalSum);
            footer.putDouble("avance", order.getAvansSum());
            footer.putString("cardName", cardName);
            footer.putDouble("itemsDisc", getDiscSum(orderItems));
            footer.putDouble("bill", orderTotalSum - order.getAvansSum());
            footer.putString("discName", cardName);
            footer.putDouble("discVal", order.getDiscVal());
            footer.putDouble("discPerc", 5);
            view.setUpFooter(footer);

            // Each showData call also refreshes the QR status.
            getQRCodeStatus();
        }
    }

    /**
     * Adds up the per-row discount amounts of all rows, with no status check, so cancelled rows
     * are included.
     */
    private double getDiscSum(List<NamedOrderItem> itemList) {
        double result = 0;
        for (NamedOrderItem orderItem : itemList) {
            result += orderItem.getDiscountSum();
        }
        return result;
    }

    /**
     * Adds each row's sum unless the row is cancelled, and the total of each modifier that is not
     * cancelled; a modifier is judged by its own status, not its row's. Example: a 300 active row
     * with a 50 modifier plus a 200 cancelled row gives 350.
     */
    private double getOrderSum(List<NamedOrderItem> orderItemList) {
        double sum = 0;
        for (NamedOrderItem item : orderItemList) {
            if (item.getStatus() != OrderItem.STATUS_CANCELED) sum += item.getSum();
            if (item.getModifiers() != null)
                for (Mod mod : item.getModifiers()) {
                    if (mod.getStatus() != OrderItem.STATUS_CANCELED) sum += mod.getTotalSum();
                }
        }
        return sum;
    }

    private void getCard(String cardId) {
        // Requests the card by id and takes the first card in the response; an empty list raises
        // an error that goes to the error branch.
        Api.getApi().getCardById(cardId)
                .map(CardResponse::getCard)
                .map(l -> l.get(0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(card -> {
                    cardName = card.getName();
                    showData();
                }, error -> {
                    // parserError converts the failure, and its message is compared with "3". That
                    // case clears the card name, and any other failure only prints the trace. Both
                    // cases still call showData, so the screen is filled even without a name.
                    Throwable throwable = parserError(error);
                    if (throwable.getMessage().equals("3")) {
                        cardName = "";
                    } else {
                        error.printStackTrace();
                    }
                    showData();
                });
    }

    void getQRCodeStatus() {
        // The status is queried only when an order is loaded, its fast-payment QR id is not the
        // empty string, and fast payment is enabled in settings. On success the view gets the
        // stored QR data and the reported state. On failure it gets the same data with the ERROR
        // state and a description of the throwable.
        if (order != null && !Objects.equals(order.getFpsQrID(), "") && SharedPrefsHelper.get().getUseFastPaymentSystem()) {
            Equipment.getInstance().getFpsQrCodeStatus(order.getFpsQrID(), order.getFpsQrOrderID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            response -> view.setUpQRCode(order.getFpsQrData(), response.state, ""),
                            throwable -> view.setUpQRCode(order.getFpsQrData(), QrCodeState.ERROR, Equipment.getErrorDescription(throwable)));
        }
    }
}
