/*
 * Stateless static helpers for opening an order against the server: a connectivity test, an order
 * lock, an order refresh, a download of missing products and a menu update. Server-side problems
 * come back either as a message string, where an empty string means success, or as a thrown
 * Request.RequestException. Each method builds its own DBFunctions over the shared DBHelper, so no
 * state is kept between calls.
 */
package ru.wellalix.rest.restaurant.order.lock;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.AppCache;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderStatus;
import ru.wellalix.rest.restaurant.soap.Command;
import ru.wellalix.rest.restaurant.soap.LoadProductsRequest;
import ru.wellalix.rest.restaurant.soap.LockingRequest;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.commands.Requests;
import ru.wellalix.rest.restaurant.soap.query.MenuItemUpdatesRequest;

public class LockOperations {

    private static final String TAG = LockOperations.class.getSimpleName();

    public static boolean checkNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false, while a network that is still connecting already counts
        // as available.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    public static String lockOrder(String orderId, String pass) throws Request.RequestException {
        LockingRequest lockingRequest = new LockingRequest(App.getApp().getServiceAddress(), Command.LOCK_ORDER, orderId, pass);
        // The request reports failure as false and keeps the reason, which becomes the return
        // value; callers test that value with isEmpty.
        if (!lockingRequest.execute().booleanValue()) {
            return lockingRequest.getErrorDescription();
        }

        return "";
    }


    public static Order checkAndGetOrder(Context context, String orderId) throws Request.RequestException {
        DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());

        // The locally stored timestamp is sent with the request, and a null reply makes the method
        // fall back to the order as saved locally.
        String timeStamp = dbFunctions.getOrderTimeStamp(orderId);
        Order order = Requests.checkAndGetOrder(App.getApp().getServiceAddress(), timeStamp, orderId).execute();
        if (order == null) {
            order = dbFunctions.getItemsForOrder(orderId);

        } else {
            // A closed order is rejected before anything is saved, so the local copy stays as it
            // was.
            if (order.getStatus() == OrderStatus.CLOSED) {
                throw new Request.RequestException(context.getString(R.string.err_order_closed_on_server),
                        Request.RequestException.ExceptionType.SERVER);
            }

            dbFunctions.saveUserOrder(order);
        }
        return order;
    }

    public static void checkProductRequest(Context context, String orderId) throws Request.RequestException {
        List<String> prodIdList;
        DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
        List productList;
        // An empty id list skips the server request entirely; otherwise the loaded products are
        // saved in one call.
        prodIdList = dbFunctions.getProductsWithoutOrderItem(orderId);
        Log.i(TAG, "prodIdList size: " + prodIdList.size());
        if (!prodIdList.isEmpty()) {
            productList = new LoadProductsRequest(App.getApp().getServiceAddress(), prodIdList).execute();
            Log.i(TAG, "productList size: " + productList.size());
            dbFunctions.saveProducts(productList);
        }
    }


    public static boolean checkOrderUser(Order order, String currentUser) {
        // The comparison is exact and case-sensitive, and the order's user id must not be null
        // because equals is called on it.
        return order.getUserAddId().equals(currentUser);
    }

    public static String checkAndGetMenu(Context context) throws Request.RequestException {
        AppCache appCache = App.getApp().getAppCache();
        DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
        String latestMenuTimeStamp = dbFunctions.latestMenuTS();
        List<String> menusIds = dbFunctions.getMenusIds();

        MenuItemUpdatesRequest menuRequest = MenuItemUpdatesRequest.newInstance(App.getApp().getServiceAddress(), menusIds, latestMenuTimeStamp);
        // On success the new menu data is written first and the cached menu list is cleared
        // afterwards. On failure the request's error text is returned, and neither the database
        // nor the cache is changed.
        if (menuRequest.execute()) {
            dbFunctions.updateMenu(menuRequest.getResult());
            appCache.clearMenuList();
            return "";

        } else {
            return menuRequest.getError();
        }

    }
}
