/*
 * Holds one order item and two flags, all fixed in the constructor. There are no setters, so the
 * values never change after creation.
 */
package ru.wellalix.restart.waiter.ui.phone.order.events;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;

public class EventChangeCourse {

    /**
     * Despite the name, this field holds the whole NamedOrderItem object, not an id.
     */
    private NamedOrderItem idItem;
    private boolean increase;
    private boolean getCurrent;

    public EventChangeCourse(NamedOrderItem idItem, boolean increase, boolean getCurrent) {
        this.idItem = idItem;
        this.increase = increase;
        this.getCurrent = getCurrent;
    }

    public NamedOrderItem getIdItem() {
        return idItem;
    }

    public boolean isIncrease() {
        return increase;
    }

    public boolean isGetCurrent() {
        return getCurrent;
    }
}
