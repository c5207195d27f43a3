/*
 * Asks the server to mark one message read for one user and reports the outcome on the calling
 * thread. A true reply updates the stored message and then reports its id; a false reply passes
 * the server's error description to the error callback, and a request exception passes a fixed
 * error string instead.
 */
package ru.wellalix.rest.restaurant.messages;

import android.content.Context;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.query.ReadMessageRequest;
import ru.wellalix.rest.restaurant.util.Callback;

public class SetReadMessageTask implements Runnable {

    private final Context context;
    private final Callback<String> onSuccessCallback;
    private final Callback<String> onErrorCallback;
    private final String messageId;
    private final String serviceAddress;
    private final String userId;

    public SetReadMessageTask(Context context, String messageId,
                              String serviceAddress, String userId,
                              Callback<String> onSuccessCallback,
                              Callback<String> onErrorCallback) {
        this.context = context;
        this.messageId = messageId;
        this.serviceAddress = serviceAddress;
        this.userId = userId;
        this.onSuccessCallback = onSuccessCallback;
        this.onErrorCallback = onErrorCallback;
    }

    @Override
    public void run() {
        ReadMessageRequest request = ReadMessageRequest.newInstance(
                App.getApp().getServiceAddress(), userId, messageId);
        try {
            boolean read = request.execute();

            if (read) {
                DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());
                // The local row is updated before the success callback, so a list reloaded in
                // response already shows the message read.
                functions.setMessageRead(messageId);
                onSuccessCallback.callback(messageId);
            } else {
                onErrorCallback.callback(request.getErrorDescription());
            }
        } catch (Request.RequestException e) {
            e.printStackTrace();
            // The exception's own text is not passed on, only a generic server-error string.
            onErrorCallback.callback(context.getString(R.string.error_server_err));
        }
    }
}
