/*
 * Pairs an order item with a count stored as a double. A fractional quantity such as 0.5 is
 * carried unchanged.
 */
package ru.wellalix.restart.waiter.ui.phone.order.events;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;

public class EventSetCount {

    private NamedOrderItem idItem;
    private double count;

    public EventSetCount(NamedOrderItem idItem, double count) {
        this.idItem = idItem;
        this.count = count;
    }

    public double getCount() {
        return count;
    }

    public NamedOrderItem getIdItem() {
        return idItem;
    }
}
