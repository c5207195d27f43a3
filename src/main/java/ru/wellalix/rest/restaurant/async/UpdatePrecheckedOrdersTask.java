/*
 * Fetches new orders from the SOAP service on a background thread, saves each one into the local
 * database, rereads and sorts the full order list, and caches it. It then clears the id of the
 * order awaiting refresh in shared preferences. On the UI thread the adapter is refilled with the
 * sorted list and the progress dialog is dismissed. A request failure shows a toast instead.
 */
package ru.wellalix.rest.restaurant.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.adapters.OrderListAdapter;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.soap.GetNewOrdersRequest;
import ru.wellalix.rest.restaurant.soap.Request;

public class UpdatePrecheckedOrdersTask extends AsyncTask<Void, Void, List<FullOrder>>{

    private ProgressDialog dialog;
    private Context context;
    private OrderListAdapter adapter;
    /**
     * Sent with the new-orders request, together with the stored id of the order awaiting refresh.
     */
    private String userAddId;

    public UpdatePrecheckedOrdersTask(Context context, OrderListAdapter adapter,
                                      ProgressDialog waitProgress, String userAddId){
        this.context = context;
        this.adapter = adapter;
        this.dialog = waitProgress;
        this.userAddId = userAddId;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<FullOrder> doInBackground(Void... params) {
        GetNewOrdersRequest request = new GetNewOrdersRequest(App.getApp().getServiceAddress(), userAddId,
                SharedPrefsHelper.get().getOrderToRefresh());
        // Stays null when the service returns no list or the request throws, so onPostExecute
        // leaves the adapter untouched.
        List<FullOrder>  fullOrdersList = null;

        try {
            List<Order> newOrdersList = request.execute();
            //Если новых заказов нет - просто выходим
            if (newOrdersList != null) {
                //Заливаем полученный заказ (ы) к нам в базу
                DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
                for (Order order : newOrdersList) {
                    dbFunctions.saveUserOrder(order);
                }
                fullOrdersList = dbFunctions.getOrders();
                // Sorted with GetOrdersTask's comparator before caching, so the cache and the
                // adapter receive the same ordering.
                Collections.sort(fullOrdersList, GetOrdersTask.ORDER_COMPARATOR);
                // The pending order id is reset to -1 only after saving and caching finish; if the
                // request throws, the id stays set and is sent again on the next run.
                App.getApp().getAppCache().storeOrdersList(fullOrdersList);
                //Сбрасываем заказ, ожидающий обновления
                SharedPrefsHelper.get().setOrderToRefresh(-1);
            }

        } catch (Request.RequestException e) {
            e.printStackTrace();
            // A toast has to be shown on the UI thread, so the background thread calls
            // publishProgress and onProgressUpdate shows the no-connection message.
            publishProgress();
        }
        return fullOrdersList;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        if (context != null) {
            Toast.makeText(context, R.string.err_no_wi_fi, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCancelled(List<FullOrder> fullOrderList) {
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onCancelled(fullOrderList);
    }

    @Override
    protected void onPostExecute(List<FullOrder> fullOrderList) {
        if (adapter != null) {
            if (fullOrderList != null) {
                adapter.clear();
                adapter.addAll(fullOrderList);
            }
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
