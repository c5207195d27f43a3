/*
 * Loads the user's order list. It fetches the orders from the server, saves them to the local
 * database and reads them back sorted through loadFromDatabase, which also stores them in the app
 * cache. If the request fails, the cached list is used, and if there is none, an empty list.
 * updateOrderList replaces a single order in a list the caller already holds with a fresh copy
 * from the database.
 */
package ru.wellalix.rest.restaurant.logic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.comparators.Comparators;
import ru.wellalix.rest.restaurant.soap.GetOrdersRequest;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.util.DebugUtils;
import ru.wellalix.restart.utils.CommonUtils;

public class FullOrdersLoader {

    private final String userAddId;
    private DBFunctions functions;

    public FullOrdersLoader(String userAddId) {
        this.userAddId = userAddId;
        this.functions = DBFunctions.newInstance(DBHelper.getInstance());
    }

    public List<FullOrder> loadFromServer() throws Exception {
        if (!CommonUtils.isNetworkAvailable())
            throw new Exception("Проверьте соединение");

        List<FullOrder> fullOrderList = null;

        final GetOrdersRequest request = new GetOrdersRequest(App.getApp().getServiceAddress(), userAddId);
        try {
            // Only a RequestException is caught here; any other exception from the request or the
            // save reaches the caller.
            final List<Order> orderList = request.execute();

            // Сохраняем в БД
            functions.saveUserOrders(orderList);
            fullOrderList = loadFromDatabase();

        } catch (Request.RequestException e) {
            e.printStackTrace();
        }
        // The database backup runs whether or not the request succeeded.
        DebugUtils.backUpDataBase(App.getApp(), "order_list.db", DBHelper.DATABASE_PATH);

        // fullOrderList is still null only when the request failed, so the cached list is used
        // instead.
        if (fullOrderList == null)
            fullOrderList = App.getApp().getAppCache().restoreOrdersList();

        if (fullOrderList == null)
            fullOrderList = Collections.emptyList();

        return fullOrderList;
    }

    public void updateOrderList(int updateType, String newOrderId, List<FullOrder> fullOrderList) {

        // Only type 1 does anything; other values leave the list unchanged. The list must be
        // mutable.
        if (updateType == 1) {   // удаляем заказ с newOrderId из списка
            // The probe carries only the id, so it removes an entry only if FullOrder.equals
            // matches on id.
            FullOrder remOrd = new FullOrder();
            remOrd.setId(newOrderId);
            fullOrderList.remove(remOrd);

            // и добавляем его из БД, потом сортируем
            FullOrder order = functions.getOrderById(newOrderId);
            // If the database no longer has the order, the order stays removed and the list is not
            // re-sorted.
            if (order != null) {
                fullOrderList.add(order);
                Collections.sort(fullOrderList, Comparators.getFullOrderTimestampComparator());
            }
        }
    }

    public List<FullOrder> loadFromDatabase() {
        List<FullOrder> list = functions.getOrders();
        // An empty list in its place is cached too, and stays open to orders added later.
        if (list == null)
            list = new ArrayList<>();
        Collections.sort(list, Comparators.getFullOrderTimestampComparator());
        App.getApp().getAppCache().storeOrdersList(list);

        return list;
    }
}
