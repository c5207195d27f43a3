/*
 * Performs one order-entry check off the caller's thread and reports its outcome to its
 * EditOrderChecker. Credentials are read from shared preferences when the task is built. run
 * checks connectivity first and then, except in precheck mode, asks the server to lock the order;
 * network, lock and request errors all become checkFailed with a message.
 */
package ru.wellalix.rest.restaurant.order.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.soap.Request;

public class EnterOrderTask implements Runnable {

    private final Context context;
    private final String orderId;
    private final boolean keepActualPrices;
    private final EditOrderChecker enterOrderListener;
    private final String currentUser;
    private final String pass;
    private boolean newOrder = false;
    private boolean onlyProduct = false;

    public EnterOrderTask(Context context, String orderId, EditOrderChecker listener, boolean keepActualPrices) {
        this.context = context;
        this.orderId = orderId;
        this.enterOrderListener = listener;
        this.keepActualPrices = keepActualPrices;

        // Missing preferences yield empty strings, which are passed on unchanged to the lock
        // request.
        SharedPreferences preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        this.currentUser = preferences.getString("user add id", "");
        this.pass = preferences.getString("user password", "");
    }

    public static EnterOrderTask forExistingOrder(Context context, String orderId, EditOrderChecker listener, boolean keepActualPrices) {
        return new EnterOrderTask(context, orderId, listener, keepActualPrices);
    }

    public static EnterOrderTask forNewOrder(Context context, String orderId, EditOrderChecker listener, boolean keepActualPrices) {
        EnterOrderTask task = new EnterOrderTask(context, orderId, listener, keepActualPrices);
        task.newOrder = true;
        return task;
    }

    /**
     * Precheck tasks skip the server lock in run, so only the network check can fail them, and
     * keepActualPrices is fixed to false.
     */
    public static EnterOrderTask forPreckeckOrder(Context context, String orderId, EditOrderChecker listener) {
        EnterOrderTask task = new EnterOrderTask(context, orderId, listener, false);
        task.onlyProduct = true;
        return task;
    }

    @Override
    public void run() {
        long time = System.currentTimeMillis();

        // The task fails fast, without contacting the server, when no network is active or
        // connecting.
        if (!LockOperations.checkNetworkState(context)) {
            enterOrderListener.checkFailed(context.getString(R.string.err_no_wi_fi));
            return;
        }

        try {
            if (!onlyProduct) {
                String resultMsg = LockOperations.lockOrder(orderId, pass);

                // lockOrder returns an empty string on success and the server's error text
                // otherwise.
                if (!TextUtils.isEmpty(resultMsg)) {
                    enterOrderListener.checkFailed(resultMsg);
                    return;
                }
            }

            enterOrderListener.checkCompleted();

        } catch (Request.RequestException e) {
            e.printStackTrace();
            // The exception message is passed to the listener as the failure cause.
            enterOrderListener.checkFailed(e.getMessage());
        }
        // The early returns above skip this line, so failed network or lock checks are not timed.
        Log.i("PERFORMANCE_TEST", "order opend in: " + (System.currentTimeMillis() - time));
    }
}
