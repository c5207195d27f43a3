/*
 * Fetches new orders for the user from the server, using the stored order-to-refresh value, and
 * saves each one to the database. It then reads the full order list, sorts it and stores it in the
 * cache. Null comes back when the request fails or the server returns no orders.
 */
package ru.wellalix.rest.restaurant.logic;

import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.async.GetOrdersTask;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.soap.GetNewOrdersRequest;
import ru.wellalix.rest.restaurant.soap.Request;

public class PrecheckedOrdersLoader {

    private String userId;

    public PrecheckedOrdersLoader(String userId) {
        this.userId = userId;
    }

    public List<FullOrder> load() {
        List<FullOrder> list = null;
        final GetNewOrdersRequest request = new GetNewOrdersRequest(App.getApp().getServiceAddress(),
                userId, SharedPrefsHelper.get().getOrderToRefresh());
        try {
            final List<Order> orders = request.execute();

            if (orders != null) {
                final DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());

                for (Order order : orders) {
                    functions.saveUserOrder(order);
                }

                list = functions.getOrders();
                Collections.sort(list, GetOrdersTask.ORDER_COMPARATOR);
                App.getApp().getAppCache().storeOrdersList(list);
                SharedPrefsHelper.get().setOrderToRefresh(-1);
            }

        } catch (Request.RequestException e) {
            e.printStackTrace();
        }

        return list;
    }
}
