/*
 * Screen operations for the payment step: going back or opening a card list, showing errors, and
 * updating the sum, cash, coupons and selected card. It also builds the list adapter from deposit
 * state, coupons and cash values.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.pay;

import java.util.List;

import ru.wellalix.restart.waiter.ui.phone.order.precheck.coupon.CouponItem;

public interface IPayView {
    void backToPrecheckFragment();
    void openCardListFragment(String table);
    void showError(String msg);
    void setOrderSum(String sum);
    void nonifyThatCardSelected(String name);
    void onCashEditClicked(String cashString);
    void notifyThatCashTaken(float cash);
    void makeAdapter(PayPresenter.DepositState depositState, String selectedName, List<CouponItem> coupons,
         String orderSum, boolean cashCheck, float cashEditSum);
    void notifyThatCouponTaken(float coupons);
}
