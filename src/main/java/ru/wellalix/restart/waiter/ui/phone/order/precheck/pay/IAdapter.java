/*
 * Callbacks that a payment row's helpers use to reach the adapter; DepositViewHolder calls
 * hideSoftKeyBoard, onCardListSelected, clearSelectedCard and initBarScanner.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.pay;

import com.daimajia.androidanimations.library.YoYo;

interface IAdapter {
    void hideSoftKeyBoard();
    void onCardListSelected();
    void clearSelectedCard();
    void setVisibilityButtons(int visibility);
    void checkIsChosenCoupon();
    void initBarScanner();
    void notifyThatVisibilityShouldBeApplied(int visibility);
    void showKeyboard(boolean isShow);
    void hideKeyboard(boolean isShow, YoYo.AnimatorCallback animatorCallback);
}
