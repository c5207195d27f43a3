/*
 * Refreshes the cached order list after one order changes. On a background thread it takes an
 * order from the app cache, reloads that order in full from the database, moves it to the head of
 * the cached list (or the database list when the cache has none) and stores the result back in the
 * cache. On the UI thread the adapter's contents are then replaced with the rebuilt list.
 */
package ru.wellalix.rest.restaurant.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.adapters.OrderListAdapter;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.Order;

public class UpdateOrderListTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private OrderListAdapter adapter;
    /**
     * Set only in doInBackground and read in onPostExecute; stays null when no order is cached or
     * no list is found, and then the adapter is left as it is.
     */
    private List<FullOrder> newFullOrderList;

    public UpdateOrderListTask(Context context, OrderListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Order refreshOrder = App.getApp().getAppCache().restoreAnyOrder();
                    /*Заново загружаем заказ из базы,
                     * а список заказов берём из кэша (или из базы, если в кэше его нет).*/
        if (refreshOrder != null) {
            DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
            FullOrder newOrder = dbFunctions.getOrderById(refreshOrder.getId());
            List<FullOrder> cacheOrderList = App.getApp().getAppCache().restoreOrdersList();
            if (cacheOrderList == null) {
                cacheOrderList = dbFunctions.getOrders();
            }
            if (cacheOrderList != null) {
                newFullOrderList = updateList(cacheOrderList, newOrder);
                App.getApp().getAppCache().storeOrdersList(newFullOrderList);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (adapter != null) {
            if (newFullOrderList != null) {
                adapter.clear();
                adapter.addAll(newFullOrderList);
            }
        }
    }

    /**
     * Matches by id equality and removes only the first match from the passed list, so the
     * caller's list is changed. It returns a new LinkedList with updateOrder first and the
     * remaining entries after it in their old order. Example: ids [3,5,7] with updated 5 give
     * [5,3,7]; an updated 9 that is not in the list gives [9,3,5,7].
     */
    static public List<FullOrder> updateList(List<FullOrder> cacheOrderList, FullOrder updateOrder) {
        //Удаляем из списка старую версию заказа
        //и ставим новую в начало списка

        FullOrder needDeleted = null;
        for (FullOrder order : cacheOrderList) {
            if (order.getId().equals(updateOrder.getId())) {
                needDeleted = order;
                break;
            }
        }
        if (needDeleted != null) {
            cacheOrderList.remove(needDeleted);
        }

        List<FullOrder> fullOrderList = new LinkedList<>();
        fullOrderList.add(updateOrder);
        fullOrderList.addAll(cacheOrderList);
        return fullOrderList;
    }
}
