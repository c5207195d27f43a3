/*
 * Static helpers that read an order's item list to work out what the order editor shows: the sum
 * of non-canceled items, the editor status and the guest numbers in use, plus cancelling an item
 * together with its children. Each helper treats the items as NamedOrderItem through an unchecked
 * raw cast, so any other element type fails with a ClassCastException while iterating.
 */
package ru.wellalix.rest.restaurant.ui.order;

import java.util.ArrayList;
import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItemStatus;

public class OrderHelper {

    /**
     * Sums getDisplayedSum of items whose status is not CANCELED, e.g. a new item of 100 and a
     * canceled one of 50 give 100; an empty list gives 0.
     */
    static double calcTotal(Order order) {
        double total = 0;

        for (NamedOrderItem item : (List<NamedOrderItem>) (List) order.getItemsList()) {
            if (item.getStatus() != OrderItemStatus.CANCELED.getNumber()) {
                total += item.getDisplayedSum();
            }
        }

        return total;
    }

    static OrderPresenter.OrderEditorStatus checkStatus(Order order) {
        final List<? extends OrderItem> items = order.getItemsList();
        boolean hasNewItem = false;

        for (NamedOrderItem item : (List<NamedOrderItem>) (List) items) {
            if (item.getStatus() == OrderItemStatus.NEW.getNumber()) {
                hasNewItem = true;
                break;
            }
        }

        // Returns ON_KITCHEN when any item is NEW or the list is empty, otherwise PRINTED;
        // canceled items are not skipped here, so an order holding only canceled items counts as
        // PRINTED.
        if (hasNewItem || (!hasNewItem && items.isEmpty())) {
            return OrderPresenter.OrderEditorStatus.ON_KITCHEN;
        } else {
            return OrderPresenter.OrderEditorStatus.PRINTED;
        }
    }

    /**
     * Returns -1 when the order has no items.
     */
    static int getMaxGuestNum(Order order) {
        int maxGuestNum = -1;

        for (NamedOrderItem item : (List<NamedOrderItem>) (List) order.getItemsList()) {
            if (item.getGuestNum() > maxGuestNum) {
                maxGuestNum = item.getGuestNum();
            }
        }

        return maxGuestNum;
    }

    /**
     * Distinct guest numbers in order of first appearance, e.g. items for guests 2, 1, 2 give [2,
     * 1].
     */
    static List<Integer> getGuestList(Order order) {
        final List<? extends OrderItem> items = order.getItemsList();
        final List<Integer> result = new ArrayList<Integer>();

        for (final NamedOrderItem item : (List<NamedOrderItem>) (List) items) {
            if (!result.contains(item.getGuestNum())) {
                result.add(item.getGuestNum());
            }
        }

        return result;
    }

    /**
     * Marks the item and its direct children canceled and done but leaves them in the list, so
     * calcTotal and isOrderEmpty then ignore them; children of children are not touched.
     */
    public static void removeItemFromOrder(final NamedOrderItem item) {
        item.setStatus(OrderItem.STATUS_CANCELED);
        item.setDone(true);

        for(NamedOrderItem orderItem : item.getChildren()) {
            orderItem.setStatus(OrderItem.STATUS_CANCELED);
            orderItem.setDone(true);
        }
    }

}
