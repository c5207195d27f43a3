/*
 * Holds one string id, set in the constructor and exposed read-only.
 */
package ru.wellalix.restart.waiter.ui.phone.order.events;

public class EventSelectMenu {

    private String id;

    public EventSelectMenu(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
