/*
 * Drives the payment step of an order pre-check: it tracks the chosen deposit card, the coupon
 * list and a cash amount, and pushes them to an IPayView. The constructor subscribes to RxBus
 * events for picking a card from a list, scanning a barcode, typing a card number, opening the
 * deposit selection and choosing coupons. These handlers change the card fields and DepositState,
 * and the scan handler redraws the screen through getData. getOrderSum loads the order total off
 * the main thread and shows it formatted. Attach a view with setView before events arrive, because
 * setView(null) disposes every bus subscription and the constructor is the only place that creates
 * them.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.pay;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.base.BasePresenter;
import ru.wellalix.restart.waiter.ui.phone.order.precheck.coupon.CouponItem;
import ru.wellalix.restart.waiter.ui.phone.order.precheck.coupon.EventCouponSelected;
import ru.wellalix.restart.waiter.ui.phone.order.precheck.deposit.EventCardExit;
import ru.wellalix.restart.waiter.ui.phone.order.precheck.deposit.EventCardSelected;

public class PayPresenter extends BasePresenter {

    /**
     * Three flags handed as one object to the view's adapter in getData; clearDepState resets all
     * of them to false.
     */
    class DepositState {
        private boolean selectedFromList = false;
        private boolean cardScanned = false;
        private boolean depositOpen = false;

        void clearDepState() {
            selectedFromList = false;
            cardScanned = false;
            depositOpen = false;
        }

        public boolean isSelectedFromList() {
            return selectedFromList;
        }

        public void setSelectedFromList(boolean selectedFromList) {
            this.selectedFromList = selectedFromList;
        }

        public boolean isCardScanned() {
            return cardScanned;
        }

        public void setCardScanned(boolean cardScanned) {
            this.cardScanned = cardScanned;
        }

        public boolean isDepositOpen() {
            return depositOpen;
        }

        public void setDepositOpen(boolean depositOpen) {
            this.depositOpen = depositOpen;
        }
    }

    private IPayView mView;
    private DepositState depositState;
    private String cardName = "";
    private String cardId = "";
    private List<CouponItem> mCouponItemList;
    private boolean chosenCoupon = false;
    private boolean openDeposit = false;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds -1 until setCash or setCashSum stores a value, and is passed to makeAdapter as is.
     */
    private float cashSum = -1;
    private String mOrderId;

    public PayPresenter(Context ctx) {
        super(ctx);
        depositState = new DepositState();
        // The card-selection handler does nothing while no view is attached, so a selection made
        // with no view leaves cardId unchanged.
        disposables.add(RxBus.getInstance().getEvent(EventCardSelected.class).subscribe(eventCardSelected -> {
            if (mView != null) {
                depositState.setSelectedFromList(true);
                depositState.setDepositOpen(false);
                cardId = eventCardSelected.getCardId();
                cardName = "1234-5678-9012-3456";
            }
        }));
        disposables.add(RxBus.getInstance().getEvent(EventCardExit.class).subscribe(eventCardExit -> openDeposit = true));
        disposables.add(RxBus.getInstance().getEvent(EventBarCodeScanned.class).subscribe(eventBarCodeScanned -> {
            // The scanned name is stored in cardName even when it is empty; an empty name marks
            // the deposit as open, and cardScanned is set in both cases before the screen is
            // redrawn.
            if ((cardName = eventBarCodeScanned.getCardName()).isEmpty())
                depositState.setDepositOpen(true);
            depositState.setCardScanned(true);
            getData();
        }));
        disposables.add(RxBus.getInstance().getEvent(EventCardNumberEntered.class).subscribe(eventCardNumberEntered -> {
            if (!(cardName = eventCardNumberEntered.getNumber()).isEmpty())
                mView.nonifyThatCardSelected(cardName);
        }));
        disposables.add(RxBus.getInstance().getEvent(EventOpenSelection.class).subscribe(eventOpenSelection -> {
            depositState.setDepositOpen(true);
        }));
        mCouponItemList = initCouponModelList();
        disposables.add(RxBus.getInstance().getEvent(EventCouponSelected.class).subscribe(event -> chosenCoupon = event.isChosenCoupon()));
    }

    /**
     * Each array entry has every match of the notNumber pattern removed, and what remains must
     * parse as an int; otherwise NumberFormatException escapes from the constructor.
     */
    private List<CouponItem> initCouponModelList() {
        List<CouponItem> list = new ArrayList<>();
        String[] couponsValue = ctx.getResources().getStringArray(R.array.coupons_array);
        String regexNaN = ctx.getString(R.string.notNumber);
        for (String aCouponsValue : couponsValue)
            list.add(new CouponItem(Integer.parseInt(aCouponsValue.replaceAll(regexNaN, ""))));
        return list;
    }

    public void setView(IPayView view) {
        mView = view;
        if (view == null) {
            // clear() disposes the constructor's subscriptions, so a presenter that was detached
            // and then reattached no longer reacts to bus events.
            disposables.clear();
        }
    }

    void cardListSelected() {
        // cardId is "" when no card has been chosen or after clearSelectedCard.
        mView.openCardListFragment(cardId);
    }

    void getData() {
        if (mView != null) {
            if (!cardName.isEmpty())
                mView.nonifyThatCardSelected(cardName);
            mView.makeAdapter(depositState, cardName, mCouponItemList, "1270,00", openDeposit, cashSum);
        }
        // The flag set by EventCardExit is consumed by a single getData call, even when no view is
        // attached.
        openDeposit = false;
    }

    void setCash(float cash) {
        cashSum = cash;
        mView.notifyThatCashTaken(cash);
    }

    /**
     * Runs only after a coupon event reported a choice; it sums every chosen coupon, so chosen
     * coupons of 100 and 500 report 600.
     */
    void isChosenCoupon() {
        if (chosenCoupon && mView != null) {
            int sum = 0;
            for (CouponItem coupon : mCouponItemList)
                if (coupon.isChosen())
                    sum += coupon.getSum();
            mView.notifyThatCouponTaken(sum);
        }
    }

    void clearSelectedCard() {
        cardId = "";
        cardName = "";
        depositState.clearDepState();
    }

    public float getCashSum() {
        return cashSum;
    }

    public void setCashSum(float cashSum) {
        this.cashSum = cashSum;
    }

    public void getOrderSum(String orderId) {
        // A blank argument reuses the last stored id, and the method returns early if no id has
        // ever been given.
        if (!TextUtils.isEmpty(orderId)) {
            mOrderId = orderId;
        }
        if (TextUtils.isEmpty(mOrderId)) {
            return;
        }

        App.getApp().getOrders(false)
                .subscribeOn(Schedulers.io())
                .flatMap(Observable::fromIterable)
                .filter(order -> order.getId().equals(mOrderId))
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fullOrder -> {

                    String currency = SharedPrefsHelper.get().getCurrency();
                    if (mView != null) {
                        // A total of 1270.5 with currency "RUB" is shown as "1270.50 RUB", using
                        // the default locale's decimal separator.
                        mView.setOrderSum(String.format(Locale.getDefault(), "%.2f %s",
                                fullOrder.getTotal(), currency));
                    }
                }, e -> {
                    // The view receives the message of the cause inside the Error that parserError
                    // builds from the failure.
                    Error error = parserError(e);
                    if (mView != null) {
                        mView.showError(error.getCause().getMessage());
                    }
                });
    }

    /**
     * A type 4 item with price 0, total 0 and children of 50 and 30 adds 80; a type 4 item priced
     * 200 adds only its own total.
     */
    private static double getOrderTotalSum(List<NamedOrderItem> itemsList) {
        double totalSum = 0;
        for (NamedOrderItem item : itemsList) {
            totalSum += item.getTotalSum();
            // children are added unless the item is a priced item of type 4
            if ((item.getType() == NamedOrderItem.TYPE_4 && item.getPrice() == 0) ||
                    item.getType() != NamedOrderItem.TYPE_4) {
                for (NamedOrderItem child : item.getChildren()) {
                    totalSum += child.getTotalSum();
                }
            }
        }
        return totalSum;
    }
}
