/*
 * Pairs an order item with an increase flag. Both are set once in the constructor and are only
 * read afterwards.
 */
package ru.wellalix.restart.waiter.ui.phone.order.events;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;

public class EventChangeGuest {
    private NamedOrderItem idItem;
    private boolean increase;

    public EventChangeGuest(NamedOrderItem idItem, boolean increase) {
        this.idItem = idItem;
        this.increase = increase;
    }

    public NamedOrderItem getIdItem() {
        return idItem;
    }

    public boolean isIncrease() {
        return increase;
    }
}
