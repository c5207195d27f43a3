/*
 * Moves one order, freshly read from the database, to the front of the order list and stores the
 * result in the app cache. The list comes from the cache, or from the database when nothing is
 * cached.
 */
package ru.wellalix.rest.restaurant.logic;

import java.util.LinkedList;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;

public class OrderListUpdater {

    private String orderId;

    public OrderListUpdater(String orderId) {
        this.orderId = orderId;
    }

    public List<FullOrder> update() {
        List<FullOrder> orderList = null;
        DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());
        FullOrder order = functions.getOrderById(orderId);
        orderList = App.getApp().getAppCache().restoreOrdersList();
        if (orderList == null)
            orderList = functions.getOrders();

        // If both the cache and the database give null, the method returns null and the cache is
        // left untouched.
        if (orderList != null) {
            orderList = updateList(orderList, order);
            App.getApp().getAppCache().storeOrdersList(orderList);
        }

        return orderList;
    }

    /**
     * Removes the first entry with the same id from the given list, which changes that list, and
     * returns a new list with the order at its head; [A, B, C] with an updated B gives [B', A, C].
     * A null order gives a copy with nothing removed.
     */
    public static List<FullOrder> updateList(List<FullOrder> fullOrderList, FullOrder order) {
        FullOrder oldOrder = null;
        for(FullOrder fullOrder : fullOrderList) {
            if (order != null && fullOrder.getId().equals(order.getId())) {
                oldOrder = fullOrder;
                break;
            }
        }

        if (oldOrder != null)
            fullOrderList.remove(oldOrder);

        List<FullOrder> newList = new LinkedList<>();

        if (order != null)
            newList.add(order);
        newList.addAll(fullOrderList);

        return newList;
    }
}
