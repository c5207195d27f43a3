/*
 * Wraps one order item, set in the constructor and read through the getter. There is no null
 * check, so it holds whatever the caller passed.
 */
package ru.wellalix.restart.waiter.ui.phone.order.events;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;

public class EventDecreaseCount {
    private NamedOrderItem idItem;

    public EventDecreaseCount(NamedOrderItem idItem) {
        this.idItem = idItem;
    }

    public NamedOrderItem getIdItem() {
        return idItem;
    }
}
