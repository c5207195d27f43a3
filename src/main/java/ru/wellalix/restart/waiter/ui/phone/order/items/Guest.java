package ru.wellalix.restart.waiter.ui.phone.order.items;

/**
 * Header row of the item list when it is grouped by guest.
 */
public class Guest {
    private int guestNumber;

    public Guest(int guestNumber) {
        this.guestNumber = guestNumber;
    }

    public int getGuestNumber() {
        return guestNumber;
    }
}
