/*
 * Immutable holder of one boolean flag, fixed at construction and read through isUpdate.
 */
package ru.wellalix.restart.waiter.ui.phone.orders;

public class EventUpdateMessages {

    private boolean update;

    public boolean isUpdate() {
        return update;
    }

    public EventUpdateMessages(boolean update) {
        this.update = update;
    }
}
