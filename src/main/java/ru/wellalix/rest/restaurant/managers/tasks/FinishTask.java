/*
 * Sends an order's pending commands to the server and, on success, refreshes local state before
 * reporting back through one of two callbacks. run builds a BaseRequest that unloads the order by
 * its id and carries the commands. A lone UNLOCK_ORDER command is only checked for errors; any
 * other list also sends the order itself and parses a returned order. On success the returned
 * order is saved, the current menu id is kept only if it is still among the user's menus, and the
 * app cache's order and order editor are cleared. Server errors and transport failures go to the
 * error callback with a message.
 */
package ru.wellalix.rest.restaurant.managers.tasks;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.AppCache;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.soap.Command;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.commands.BaseRequest;
import ru.wellalix.rest.restaurant.soap.commands.CommandBundle;
import ru.wellalix.rest.restaurant.soap.commands.ErrorParser;
import ru.wellalix.rest.restaurant.soap.commands.OrderParser;
import ru.wellalix.rest.restaurant.soap.commands.OrderSerializer;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.util.Action0;
import ru.wellalix.rest.restaurant.util.Action1;

public class FinishTask implements Runnable {

    private final String password;
    private final List<CommandBundle> bundle;
    private final Order order;
    private final IAddressPool addressPool;
    private final Context context;
    /**
     * Called at the end of a successful run, or straight away when there are no commands.
     */
    private final Action0 onComleteAction;
    private final Action1<String> onErrorAction;
    private final DBFunctions functions;

    public FinishTask(Context context,
                      IAddressPool addressPool,
                      List<CommandBundle> bundle,
                      Order order,
                      String password,
                      Action1<String> onErrorCallback,
                      Action0 onCompleteAction) {
        this.context = context;
        this.addressPool = addressPool;
        this.bundle = bundle;
        this.order = order;
        this.password = password;
        this.functions = DBFunctions.newInstance(DBHelper.getInstance());
        this.onErrorAction = onErrorCallback;
        this.onComleteAction = onCompleteAction;
    }



    @Override
    public void run() {


        // No commands means nothing to send: completion is reported without a request and without
        // touching the database, the menu id or the cache.
        if (bundle.isEmpty()) {
            onComleteAction.call();
            return;
        }

        BaseRequest.Builder<Order> builder = new BaseRequest.Builder<>();
        builder.addUpdate("Order", 3, 0)
                .addUnload("Order", String.format("[ObjID] = '%s'", order.getId()))
                .addCommandList(bundle);

        // Only a list of exactly one UNLOCK_ORDER command takes this branch; UNLOCK_ORDER together
        // with any other command still sends the order and uses OrderParser.
        if (bundle.size() == 1 && bundle.get(0).getCommand() == Command.UNLOCK_ORDER) {
            builder.setParser(new ErrorParser());
        } else {
                builder.addEntity(order)
                .registerSerializer(Order.class, new OrderSerializer())
                .setParser(new OrderParser());
        }

        builder.setAddressPool(addressPool);
        builder.setPassword(password);

        final BaseRequest<Order> request = builder.create();

        try {
            // This local shadows the order field and holds the parsed server result; when it is
            // null, nothing is saved but the rest of the success path still runs.
            Order order = request.execute();
            if (!request.hasErrors()) {

                if (order != null) {
                    functions.saveUserOrder(order);
                    functions.getItemsForOrder(order.getId());
                }

                //reset menuid if needed
                List<Menu> menuList = DBFunctions.newInstance(DBHelper.getInstance()).getMenusForUser(SharedPrefsHelper.get().getUserId());
                // The current menu id is compared with the ids of the user's menus; if none
                // matches, it is reset to an empty string.
                String menuId = SharedPrefsHelper.get().getCurrentMenuId();
                boolean isFound = false;
                    for (Menu m : menuList) {
                                    if (m.getId().equals(menuId))
                                    {
                                        isFound = true;
                                        break;
                                    }
                        }
                    if (!isFound) {
                        SharedPrefsHelper.get().setCurrentMenuId("");
                    }


                // The cached order and order editor are cleared only after a request without
                // errors; on error they stay as they were.
                AppCache cache = App.getApp().getAppCache();
                cache.clearOrder();
                cache.clearCachedOrderEditor();

               onComleteAction.call();
            } else {
                onErrorAction.call(request.getErrorDescription());
            }
        } catch (Request.RequestException e) {
            e.printStackTrace();
            onErrorAction.call(context.getString(R.string.error_server_err));
        }
    }
}
