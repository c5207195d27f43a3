/*
 * Runs as the periodic poll scheduled by the message service, making one server round trip per run
 * and reporting through callbacks on the thread that runs it. A status field borrows AsyncTask's
 * three states to record whether a run has started or finished, readable through getTaskStatus,
 * though the class is not itself an AsyncTask.
 */
package ru.wellalix.rest.restaurant.messages;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.RequestMessage;
import ru.wellalix.rest.restaurant.soap.LoadMessagesForUserRequest;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.util.Callback;

/**
 * Asks the server for the user's messages, passing daysBefore, and stores them; the new unread
 * ones go to onSuccessCallback. A null response or a RequestException is reported through
 * onErrorCallback.
 */
public class RequestMessageListTask implements Runnable {

    private final String userId;
    private final String serviceAddress;
    private final int daysBefore;
    private final Context context;
    /**
     * PENDING until the first run; each later run moves it to RUNNING and then back to FINISHED.
     */
    private AsyncTask.Status status = AsyncTask.Status.PENDING;
    private final Callback<List<RequestMessage>> onSuccessCallback;
    private final Callback<String> onErrorCallback;


    public RequestMessageListTask(Context context, String userId, String serviceAddress,
                                  int daysBefore,
                                  Callback<List<RequestMessage>> onSuccessCallback,
                                  Callback<String> onErrorCallback) {
        this.userId = userId;
        this.serviceAddress = serviceAddress;
        this.daysBefore = daysBefore;
        this.context = context;
        this.onSuccessCallback = onSuccessCallback;
        this.onErrorCallback = onErrorCallback;
    }

    @Override
    public void run() {
        status = AsyncTask.Status.RUNNING;
        LoadMessagesForUserRequest request = new LoadMessagesForUserRequest(
                App.getApp().getServiceAddress(), userId, daysBefore
        );

        try {
            List<RequestMessage> data = request.execute();
            Log.i("Message", "get messages: " + (data == null ? "null" : data.size()));
            if (data == null) {
                onErrorCallback.callback(context.getString(R.string.error_service_err));
            } else {
                // Messages are saved before the callback fires, so a database load triggered by it
                // already sees them.
                onSuccessCallback.callback(DBFunctions.newInstance(DBHelper.getInstance()).saveMessages(data));
            }
        } catch (Request.RequestException e) {
            e.printStackTrace();
            onErrorCallback.callback(e.getLocalizedMessage());
        } catch (RuntimeException e) {
            Log.e("Message", "message poll failed", e);
        }
        // FINISHED is set after any outcome, including after the error callback or an unchecked
        // exception.
        status = AsyncTask.Status.FINISHED;
    }

    /**
     * Reflects the latest run only, since the same instance is run again on each scheduled poll.
     */
    public AsyncTask.Status getTaskStatus() {
        return status;
    }
}
