/*
 * Requests one setting from the settings service on the calling thread. Its string value goes to
 * onSucces. If the request reports failure, onFailure receives a server-error message; if it
 * throws, onFailure receives the no-connection message.
 */
package ru.wellalix.rest.restaurant.background;

import android.content.Context;

import java.util.Map;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.entities.Settings;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.soap.query.GetSettingsRequest;
import ru.wellalix.rest.restaurant.util.Action;

/**
 * Задача по получению времени последнего релиза обновления
 */
public class CheckUpdatesTask implements Runnable {

    private final Context context;
    private final IAddressPool addressPool;
    private final Action<String, String> onResultAction;

    public CheckUpdatesTask(Context context, IAddressPool addressPool, Action<String, String> onResultAction) {
        this.context = context;
        this.addressPool = addressPool;
        this.onResultAction = onResultAction;
    }

    @Override
    public void run() {
        GetSettingsRequest request = GetSettingsRequest.newInstance(addressPool, Settings.LAST_NEW_DATE);
        try {
            if (request.execute()) {
                Map<String, String> result = request.getResult();
                // The value is looked up by the setting's name, so null is passed when the result
                // map lacks that key.
                onResultAction.onSucces(result.get(Settings.LAST_NEW_DATE.getName()));
            } else {
                onResultAction.onFailure(context.getString(R.string.error_server_err));
            }
        } catch (Request.RequestException e) {
            e.printStackTrace();
            onResultAction.onFailure(context.getString(R.string.err_no_wi_fi));
        }
    }
}
