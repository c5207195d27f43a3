/*
 * Sends a list of commands to the server and reports only whether it succeeded, without reading or
 * storing an order. Both callbacks may be null and are checked before every call. An empty command
 * list completes straight away without a request.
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
import ru.wellalix.rest.restaurant.soap.commands.ErrorParser;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.util.Action0;
import ru.wellalix.rest.restaurant.util.Action1;

public class SimpleFinishTask implements Runnable {

    private final String password;
    private final List<CommandBundle> bundle;
    private final String orderId;
    private final IAddressPool addressPool;
    private final Context context;
    private final Action0 onComleteAction;
    private final Action1<String> onErrorAction;
    private final DBFunctions functions;

    public SimpleFinishTask(Context context,
                      IAddressPool addressPool,
                      List<CommandBundle> bundle,
                      String orderId,
                      String password,
                      Action1<String> onErrorCallback,
                      Action0 onCompleteAction) {
        this.context = context;
        this.addressPool = addressPool;
        this.bundle = bundle;
        this.orderId = orderId;
        this.password = password;
        this.functions = DBFunctions.newInstance(DBHelper.getInstance());
        this.onErrorAction = onErrorCallback;
        this.onComleteAction = onCompleteAction;
    }

    @Override
    public void run() {

        // No commands: completion is reported when a callback is set, and no request is built.
        if (bundle.isEmpty()) {
            if (onComleteAction != null)
                onComleteAction.call();
            return;
        }

        BaseRequest.Builder<Order> builder = new BaseRequest.Builder<>();
        builder.addCommandList(bundle);
        // With ErrorParser only the error state of the response matters; the value execute returns
        // is never read.
        builder.setParser(new ErrorParser());

        builder.setAddressPool(addressPool);
        builder.setPassword(password);

        final BaseRequest<Order> request = builder.create();

        try {
            Order order = request.execute();

            // hasErrors picks the callback, so a server-reported error passes the server's
            // description while a transport exception below passes the generic string.
            if (request.hasErrors()) {
                if (onErrorAction != null)
                    onErrorAction.call(request.getErrorDescription());
            } else {
                if (onComleteAction != null)
                    onComleteAction.call();
            }
        } catch (Request.RequestException e) {
            e.printStackTrace();
            if (onErrorAction != null)
                onErrorAction.call(context.getString(R.string.error_server_err));
        }
    }
}
