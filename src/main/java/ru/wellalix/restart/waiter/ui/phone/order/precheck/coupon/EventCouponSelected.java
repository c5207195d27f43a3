/*
 * Immutable message holding one flag, whether a coupon was chosen, which is set once in the
 * constructor.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.coupon;

public class EventCouponSelected {
    private boolean chosenCoupon;

    public EventCouponSelected(boolean choose) {
        this.chosenCoupon = choose;
    }

    public boolean isChosenCoupon() {
        return chosenCoupon;
    }
}
