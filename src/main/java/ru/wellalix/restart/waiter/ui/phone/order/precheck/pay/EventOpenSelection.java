/*
 * Event that DepositViewHolder posts on RxBus, with true, when the card-list option is chosen.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.pay;

class EventOpenSelection {
    private boolean opened;

    EventOpenSelection(boolean opened) {
        this.opened = opened;
    }

    public boolean isOpened() {
        return opened;
    }
}
