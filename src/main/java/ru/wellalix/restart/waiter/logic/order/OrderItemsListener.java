/*
 * Callbacks for changes to an order's item list. Single items are reported with their position
 * when swapped, added, changed or removed, when their modifier editability changes and when a
 * reservation fails. The whole list is reported when replaced, and a flag tells whether items can
 * be served.
 */
package ru.wellalix.restart.waiter.logic.order;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;

public interface OrderItemsListener {

        void onItemSwaped(int position, NamedOrderItem orderItem);

        void onItemCanEditMods(int position, NamedOrderItem item, boolean canEdit);

        void onItemAdded(int position, OrderItem item);

        void onItemChanged(int position, OrderItem item);

        void onItemRemoved(int position, OrderItem item);

        void onListChanged(List<NamedOrderItem> newList);

        void onHaveItemsForServe(boolean haveDone);

        void onItemReserveFailed(int position, NamedOrderItem orderItem);
    }
