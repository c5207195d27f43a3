/*
 * Loads an order with its items from the local database and hands it to the given OrderEditor;
 * when the database returns no order, the editor is not notified at all.
 */
package ru.wellalix.rest.restaurant.managers.tasks;

import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.managers.OrderEditor;

public class GetOrderFromDBTask implements Runnable {

    private final OrderEditor orderEditor;
    private final String orderId;

    public GetOrderFromDBTask(OrderEditor orderEditor, String orderId) {
        this.orderEditor = orderEditor;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        Order o = DBFunctions.newInstance(DBHelper.getInstance()).getItemsForOrder(orderId);
        if (o != null) {
            o.getItemsList();
            orderEditor.notifyOrderLoaded(o);
        }
    }
}
