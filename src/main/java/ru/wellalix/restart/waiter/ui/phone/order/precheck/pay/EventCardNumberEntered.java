/*
 * Event that DepositViewHolder posts on RxBus with the card number confirmed in its input field.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.pay;

public class EventCardNumberEntered {
    private String number;

    public EventCardNumberEntered(String id) {
        this.number = id;
    }

    public String getNumber() {
        return number;
    }
}
