/*
 * Wraps one order item as a non-section row of the coursed list, so CoursedOrderItemAdapter draws
 * it with an item-row layout.
 */
package ru.wellalix.rest.restaurant.adapters.course;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;

public class EntryListItem implements ListItem {

    private NamedOrderItem item;

    public EntryListItem(NamedOrderItem item) {
        this.item = item;
    }

    public NamedOrderItem getItem() {
        return item;
    }

    public void setItem(NamedOrderItem item) {
        this.item = item;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
