/*
 * Static lookup helper that finds an item in a list of NamedOrderItem by its id.
 */
package ru.wellalix.restart.waiter.logic.order;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;

public class OrderItemUtils {
    /**
     * Position of the item with this id, or -1 when none matches. Items are matched by id, as in
     * MenuItemUtils.
     */
    public static int indexOf(List<NamedOrderItem> list, String itemId) {
        for (int i = 0; i < list.size(); i++) {
            // Linear scan in which the first match wins. An item with a null id throws here, and a
            // null itemId matches nothing.
            if (list.get(i).getId().equals(itemId)) {
                return i;
            }
        }
        return -1;
    }
}
