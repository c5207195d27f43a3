/*
 * Reserves or releases stock for one product of an order with a single server request. Each static
 * factory fills the same private fields and differs only in how it derives the signed count:
 * adding sends a negative count, removing a positive one, and a change sends the current count
 * minus the new one. run first checks that the product exists in the local database, then asks the
 * server only when count control is enabled for that product; otherwise it reports success without
 * a request. The outcome goes to the notifier as complete or incomplete.
 */
package ru.wellalix.rest.restaurant.managers.tasks;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.managers.IOperationStatusNotifier;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.ReserveProdRequest;

public class ReserveProductTask implements Runnable {

    /**
     * Count sent when a new item is added without a quantity; it equals what the other addNewItem
     * sends for a row count of 1.
     */
    private static final double NEW_ITEM_INITIAL_COUNT = -1d;

    private ReserveProductTask() {

    }

    public static ReserveProductTask addNewItem(IOperationStatusNotifier notifier,
                                                String pass,
                                                String orderId,
                                                String prodId) {

        ReserveProductTask task = new ReserveProductTask();
        task.pass = pass;
        task.orderId = orderId;
        task.prodId = prodId;
        task.count = NEW_ITEM_INITIAL_COUNT;
        task.notifier = notifier;

        return task;
    }

    public static ReserveProductTask addNewItem(IOperationStatusNotifier notifier,
                                                String pass,
                                                String orderId,
                                                String prodId,
                                                double rowProdCount) {

        ReserveProductTask task = new ReserveProductTask();
        task.pass = pass;
        task.orderId = orderId;
        task.prodId = prodId;
        // The row count is negated: adding 2.5 units sends -2.5.
        task.count = -rowProdCount;
        task.notifier = notifier;

        return task;
    }

    public static void getModsForReserve(NamedOrderItem item) {
    }

    public static ReserveProductTask changeCount(IOperationStatusNotifier notifier,
                                                 String pass,
                                                 String orderId,
                                                 String prodId,
                                                 double currCount,
                                                 double newCount) {


        ReserveProductTask task = new ReserveProductTask();
        task.pass = pass;
        task.orderId = orderId;
        task.prodId = prodId;
        // Current minus new: raising 2 to 5 sends -3, lowering 5 to 2 sends 3, and an unchanged
        // count sends 0.
        task.count = currCount - newCount;
        task.notifier = notifier;

        return task;
    }

    public static ReserveProductTask changeCountWithMods(IOperationStatusNotifier notifier,
                                                 String pass,
                                                 String orderId,
                                                 String prodId,
                                                 NamedOrderItem item,
                                                 double currCount,
                                                 double newCount) {


        ReserveProductTask task = new ReserveProductTask();
        task.pass = pass;
        task.orderId = orderId;
        task.prodId = prodId;
        // Same count as changeCount; the only difference is that the item is stored as well.
        task.count = currCount - newCount;
        task.notifier = notifier;
        task.item = item;

        return task;
    }

    public static ReserveProductTask removeItem(IOperationStatusNotifier notifier,
                                                String pass,
                                                String orderId,
                                                String prodId,
                                                double rowProdCount) {


        ReserveProductTask task = new ReserveProductTask();
        task.pass = pass;
        task.orderId = orderId;
        task.prodId = prodId;
        // Positive count, the opposite sign to addNewItem: removing a row of 3 sends 3.
        task.count = rowProdCount;
        task.notifier = notifier;

        return task;
    }

    public static ReserveProductTask addNewMod(IOperationStatusNotifier notifier,
                                               String pass,
                                               String orderId,
                                               String itemrprodid,
                                               double itemscount) {
        // The modifier's product id takes the product slot and the item count is negated as in
        // addNewItem, so a count of 2 sends -2.
        ReserveProductTask task = new ReserveProductTask();
        task.pass = pass;
        task.orderId = orderId;
        task.prodId = itemrprodid;
        task.count = -itemscount;
        task.notifier = notifier;

        return task;
    }


    /**
     * Set only by changeCountWithMods; tasks from every other factory leave it null.
     */
    private NamedOrderItem item;
    private String pass;
    private String orderId;
    private String prodId;
    private double count;

    private IOperationStatusNotifier notifier;


    @Override
    public void run() {

        DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());
        // A product missing from the local database gets the database-update message and no
        // request is made.
        if(!functions.isProductExists(prodId)) {
            notifier.setOperationIncomplete(App.getApp().getApplicationContext().getString(R.string.err_new_db_update));
            return;
        }
        if(functions.checkCountControlEnabled(prodId)){

            // The address is taken from the app's service address when the task runs, not passed
            // to the factories.
            ReserveProdRequest request = new ReserveProdRequest(App.getApp().getServiceAddress(), pass, orderId, prodId, count);
            try {
                boolean result = request.execute();
                if (result) {
                    notifier.setOperationComplete();
                } else {
                    notifier.setOperationIncomplete(request.getErrorDescription());
                }
            } catch (Request.RequestException e) {
                e.printStackTrace();
                notifier.setOperationIncomplete(App.getApp().getApplicationContext().getString(R.string.error_server_err));
            }
        }else {
            // can't reserve, just say 'ok'
            notifier.setOperationComplete();
        }

    }
}
