/*
 * Reserves or releases stock for several products of an order in one batched server request. The
 * nested Builder turns order items and their modifiers into a list of product id and signed count
 * pairs, positive for released quantities and negative for added ones, and create hands that list
 * with the app's service address to a new task. run skips the request and reports success when the
 * database finds nothing to reserve in the list; otherwise it sends one RESERVE_PROD_COUNT command
 * per pair and lets ReserveProductParser decide the result. Each outcome goes to the notifier.
 */
package ru.wellalix.rest.restaurant.managers.tasks;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.managers.IOperationStatusNotifier;
import ru.wellalix.rest.restaurant.soap.Command;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.commands.BaseRequest;
import ru.wellalix.rest.restaurant.soap.commands.CommandBundle;
import ru.wellalix.rest.restaurant.soap.commands.Parser;
import ru.wellalix.rest.restaurant.soap.commands.ReserveProductParser;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

public class ReserveProductTask2 implements Runnable {

    private IAddressPool addressPool;
    private String orderId;
    /**
     * Same list object the Builder filled; pairs keep the order in which Builder methods were
     * called, and one product may appear more than once.
     */
    private List<Pair<String, Double>> reservationList;
    private IOperationStatusNotifier operationNotifier;
    private DBFunctions functions;
    private Context context;
    private String pass;


    private ReserveProductTask2() {
    }

    @Override
    public void run() {

        // The returned list is checked only for emptiness; when it is empty no request is sent
        // even though pairs were added.
        if (functions.getReservedList(reservationList).isEmpty()) {
            operationNotifier.setOperationComplete();
        } else  {

            BaseRequest.Builder<Boolean> builder = new BaseRequest.Builder<>();
            builder.setAddressPool(addressPool);
            builder.setPassword(pass);
            builder.addUpdate("Order", 1, 0);

            for (Pair<String, Double> pair: reservationList) {
                // One command per pair, in list order; the count is written with String.valueOf,
                // so 3 becomes "3.0" and -4.5 becomes "-4.5".
                builder.addCommand(new CommandBundle.Builder()
                        .setCommand(Command.RESERVE_PROD_COUNT)
                        .addArg("OrderID", orderId)
                        .addArg("ProdID", pair.first)
                        .addArg("Count", String.valueOf(pair.second))
                        .create());
            }

            // The parser is kept in a local so its error text can be read after execute returns
            // false.
            Parser<Boolean> parser = new ReserveProductParser(context, reservationList);
            builder.setParser(parser);

            BaseRequest<Boolean> request = builder.create();
            try {
                Boolean result = request.execute();
                if (result) {
                    operationNotifier.setOperationComplete();
                } else  {
                    operationNotifier.setOperationIncomplete(parser.getError());
                }

            } catch (Request.RequestException e) {
                // Transport failures report the no-connection string.
                operationNotifier.setOperationIncomplete(context.getString(R.string.error_no_server_connection));
                e.printStackTrace();
            }


        }
    }

    public static class Builder {

        private Context context;
        private String password;
        private String orderid;
        /**
         * Handed to the created task by reference, not copied, so Builder calls made after create
         * still change that task's list.
         */
        private List<Pair<String, Double>> reservationList = new ArrayList<>();
        private IOperationStatusNotifier operationNotifier;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.orderid = orderId;
            return this;
        }

        public Builder setOperationNotifier(IOperationStatusNotifier operationNotifier) {
            this.operationNotifier = operationNotifier;
            return this;
        }

        /**
         * Releases the item and each modifier with a positive row count, scaled by the item's
         * count: item count 2 with a modifier row count of 1.5 adds (item, 2) and (modifier row
         * product, 3). Modifiers with a row count of 0 or less are left out.
         */
        public Builder remove(NamedOrderItem item) {

            double mainCount = item.getCount();
            reservationList.add(Pair.create(item.getProdId(), mainCount));
            List<NamedOrderItem> mods = item.getChildren();
            for (NamedOrderItem mod : mods) {

                double rowCount = mod.getRowProdCount();
                if (rowCount > 0) {
                    double v = rowCount * mainCount;
                    reservationList.add(Pair.create(mod.getRowProdId(), v));
                }
            }
            return this;
        }

        /**
         * Only the item itself is added, as a negated count; its modifiers are not walked here.
         */
        public Builder add(NamedOrderItem item) {
            reservationList.add(Pair.create(item.getProdId(), -item.getCount()));
            return this;
        }

        /**
         * Sends the difference for the item and its modifiers: changing an item from 2 to 5 with a
         * 1.5 row modifier adds (item, -3) and (modifier row product, 3 - 7.5 = -4.5).
         */
        public Builder changeCount(NamedOrderItem item, double newCount) {

            double mainCount = item.getCount();
            reservationList.add(Pair.create(item.getProdId(), mainCount - newCount));
            List<NamedOrderItem> mods = item.getChildren();
            for (NamedOrderItem mod : mods) {
                double rowCount = mod.getRowProdCount();
                if (rowCount > 0) {
                    double v = rowCount * mainCount - rowCount * newCount;
                    reservationList.add(Pair.create(mod.getRowProdId(), v));
                }
            }

            return this;
        }

        /**
         * The count scales each modifier's row count: count 2 with 1.5 per row returns 3. As in
         * remove, the modifier's own product is its row product.
         */
        public Builder removeMod(double count, NamedOrderItem... items) {

            for (NamedOrderItem item : items) {
                double rowCount = item.getRowProdCount();
                if (rowCount > 0) {
                    double v = rowCount * count;
                    reservationList.add(Pair.create(item.getRowProdId(), v));
                }
            }

            return this;
        }
        /**
         * Mirror of removeMod with the sign flipped: count 2 with 1.5 per row adds -3.
         */
        public Builder addMod(double count, NamedOrderItem... items) {

            for (NamedOrderItem item : items) {
                double rowCount = item.getRowProdCount();
                if (rowCount > 0) {
                    double v = -rowCount * count;
                    reservationList.add(Pair.create(item.getRowProdId(), v));
                }
            }

            return this;
        }

        public ReserveProductTask2 create() {
            ReserveProductTask2 task = new ReserveProductTask2();
            task.context = context;
            // The address pool comes from the app at the moment create is called; the Builder has
            // no setter for it.
            task.addressPool = App.getApp().getServiceAddress();
            task.pass = password;
            task.orderId = orderid;
            task.reservationList = reservationList;
            task.functions = DBFunctions.newInstance(DBHelper.getInstance());
            task.operationNotifier = operationNotifier;

            return task;
        }
    }
}
