/*
 * Sends an order with a command list to the server and passes the order it gets back to one of
 * three callbacks. The request unloads the order by its id and carries the commands and the
 * serialized order, and OrderParser turns the response into a new order. A non-null result is
 * saved to the local database and reloaded with its items before either the complete or the
 * server-error callback runs, so both receive the stored copy. A null result or a transport
 * exception goes to the connection-error callback.
 */
package ru.wellalix.rest.restaurant.managers.tasks;

import android.content.Context;

import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.commands.BaseRequest;
import ru.wellalix.rest.restaurant.soap.commands.CommandBundle;
import ru.wellalix.rest.restaurant.soap.commands.OrderParser;
import ru.wellalix.rest.restaurant.soap.commands.OrderSerializer;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.util.Action1;
import ru.wellalix.rest.restaurant.util.Action2;

public class UpdateOrderTask implements Runnable {

    private final IAddressPool addressPool;
    private final List<CommandBundle> bundle;
    private final Order order;
    private final String password;
    private final Context context;
    private final Action1<Order> onCompleteAction;
    private final Action2<Order, String> onServerErrorAction;
    private final Action1<String> onConnectionErrorAction;
    private final DBFunctions functions;

    public UpdateOrderTask(Context context, IAddressPool addressPool, List<CommandBundle> bundle,
                           String password, Order order, Action1<Order> onCompleteAction,
                           Action2<Order, String> onServerErrorAction,
                           Action1<String> onConnectionErrorAction) {
        this.context = context;
        this.bundle = bundle;
        this.password = password;
        this.order = order;
        this.addressPool = addressPool;
        functions = DBFunctions.newInstance(DBHelper.getInstance());
        this.onCompleteAction = onCompleteAction;
        this.onServerErrorAction = onServerErrorAction;
        this.onConnectionErrorAction = onConnectionErrorAction;
    }


    @Override
    public void run() {

        final BaseRequest<Order> request = new BaseRequest.Builder<Order>()
                .addUpdate("Order", 3, 0)
                .addUnload("Order", String.format("[ObjID] = '%s'", order.getId()))
                .addCommandList(bundle)
                .addEntity(order).registerSerializer(Order.class, new OrderSerializer())
                .setAddressPool(addressPool).setPassword(password).setParser(new OrderParser())
                .create();

        try {
            Order newOrder = request.execute();
            // A null parse result is treated as a connection problem and gets the request's error
            // description, whether or not the server also reported errors.
            if (newOrder == null) {
                onConnectionErrorAction.call(request.getErrorDescription());
            } else {
                functions.saveUserOrder(newOrder);
                // The reload replaces the parsed order, so callbacks see the items as read back
                // from the database.
                newOrder = functions.getItemsForOrder(newOrder.getId());
                // Errors do not stop the save: a response with errors still updates the database,
                // and the server-error callback gets that reloaded order with the description.
                if (request.hasErrors()) {
                    onServerErrorAction.call(newOrder, request.getErrorDescription());
                } else {
                    onCompleteAction.call(newOrder);
                }
            }
        } catch (Request.RequestException e) {
            e.printStackTrace();
            onConnectionErrorAction.call(context.getString(R.string.error_server_err));
        }
    }
}
