/*
 * Loads a user's orders into an order list adapter. Unless forced, a cached list is returned at
 * once; otherwise the orders are requested from the service, saved to the database, read back as
 * full orders, sorted newest first and cached. A failed request publishes progress, which shows
 * the err_no_wi_fi toast, and the task falls back to the cached list or an empty one, so the
 * adapter is given a list rather than null.
 */
package ru.wellalix.rest.restaurant.async;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.adapters.OrderListAdapter;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.soap.GetOrdersRequest;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.util.DebugUtils;

public class GetOrdersTask extends AsyncTask<Void,String,List<FullOrder>> {

    private final Context context;
    private final OrderListAdapter adapter;
    private final boolean forceLoad;
    private final String userAddId;

    public GetOrdersTask(Context context, final String userAdId, OrderListAdapter adapter){
        this(context, userAdId, adapter, false);
    }

    public GetOrdersTask(Context context, final String userAdId, OrderListAdapter adapter, boolean forceLoad){
        this.context = context;
        this.userAddId = userAdId;
        this.adapter = adapter;
        this.forceLoad = forceLoad;
    }

    @Override
    protected List<FullOrder> doInBackground(Void... params) {
        List<FullOrder> resultList = null;
        if (!forceLoad) {
            resultList = App.getApp().getAppCache().restoreOrdersList();
            // A cache hit returns before the request and before the database backup below.
            if (resultList != null)
                return resultList;
        }
        GetOrdersRequest request = new GetOrdersRequest(App.getApp().getServiceAddress(), userAddId);
        try {
            List<Order> orderList = request.execute();
            DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
            // Cancellation is checked before saving and again before reading back, so a cancelled
            // task stops writing and leaves the cache untouched.
            if (!isCancelled()){
                dbFunctions.saveUserOrders(orderList);
            }

            if (!isCancelled()){
                resultList = dbFunctions.getOrders();
                Collections.sort(resultList, ORDER_COMPARATOR);
                App.getApp().getAppCache().storeOrdersList(resultList);
            }

        } catch (Request.RequestException e) {
            e.printStackTrace();
            publishProgress();
        }
        // Reached after success, failure or cancellation; a failed or cancelled run falls back to
        // the cached list, then to an empty list after the backup.
        if (resultList == null) resultList = App.getApp().getAppCache().restoreOrdersList();
        DebugUtils.backUpDataBase(context, "orders.sqlite", DBHelper.DATABASE_PATH);
        if (resultList == null) resultList = new ArrayList<FullOrder>(0);
        return resultList;
    }

    /**
     * Sorts by parsed timestamp in descending order: lhs is parsed into rDate and rhs into lDate,
     * so the later timestamp comes first. A timestamp that fails to parse makes compare return -1.
     * A new SimpleDateFormat per call means no formatter is shared between calls.
     */
    public static final Comparator<FullOrder> ORDER_COMPARATOR = new Comparator<FullOrder>() {

        @Override
        public int compare(final FullOrder lhs, final FullOrder rhs) {
            final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
            int result = 0;
            try {
                final Date rDate = format.parse(lhs.getTimeStamp());
                final Date lDate = format.parse(rhs.getTimeStamp());
                result = lDate.compareTo(rDate);
            } catch (ParseException e) {
                e.printStackTrace();
                result = -1;
            }
            return result;
        }
    };

    @Override
    protected void onProgressUpdate(String... values) {
        if (context != null)
            Toast.makeText(context, R.string.err_no_wi_fi, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onPostExecute(List<FullOrder> orders) {

        if (context != null) {
            if (adapter != null) {
                adapter.clear();
                adapter.addAll(orders);
            }
        }
    }
}
