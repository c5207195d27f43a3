/*
 * Carries a single chooseGuest flag that is fixed at construction and cannot be changed later.
 */
package ru.wellalix.restart.waiter.ui.phone.order.events;

public class EventGuestNumberChanged {

    private boolean chooseGuest;

    public EventGuestNumberChanged(boolean chooseGuest) {
        this.chooseGuest = chooseGuest;
    }

    public boolean isChooseGuest() {
        return chooseGuest;
    }
}
