/*
 * Carries one update flag that is fixed at construction.
 */
package ru.wellalix.restart.waiter.ui.phone.order.events;

public class EventUpdateListOrders {

    private boolean update;

    public EventUpdateListOrders(boolean update) {
        this.update = update;
    }

    /**
     * Calling this no-argument form is the same as passing true.
     */
    public EventUpdateListOrders() {
        this.update = true;
    }

    public boolean isUpdate() {
        return update;
    }
}
