/*
 * Gives every OrderItemsListener method an empty body, so a subclass overrides only the events it
 * handles. The class is abstract, so it can only be used through a subclass.
 */
package ru.wellalix.restart.waiter.logic.order;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;

public abstract class OrderItemListenerAdapter implements OrderItemsListener {
    /**
     * An empty body, so ignoring this event needs no override.
     */
    @Override
    public void onItemSwaped(int position, NamedOrderItem orderItem) {

    }

    @Override
    public void onItemCanEditMods(int position, NamedOrderItem item, boolean canEdit) {

    }

    @Override
    public void onItemAdded(int position, OrderItem item) {

    }

    @Override
    public void onItemChanged(int position, OrderItem item) {

    }

    @Override
    public void onItemRemoved(int position, OrderItem item) {

    }

    @Override
    public void onListChanged(List<NamedOrderItem> newList) {

    }

    @Override
    public void onHaveItemsForServe(boolean haveDone) {

    }

    @Override
    public void onItemReserveFailed(int position, NamedOrderItem orderItem) {

    }
}
