/*
 * Checks whether a user holds the card-adding permission and tells an OperationStatusListener. run
 * fetches the user's role list, then asks the service whether those roles grant
 * CARD_ADD_PERMISSION; true calls onOperationComplete, false calls onOperationIncomplete with the
 * no-rights text. As a plain Runnable, it calls the listener on whatever thread runs it.
 */
package ru.wellalix.rest.restaurant.card;

import android.content.Context;

import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.managers.OperationStatusListener;
import ru.wellalix.rest.restaurant.soap.CheckRolesRequest;
import ru.wellalix.rest.restaurant.soap.GetRolesListForUserRequest;
import ru.wellalix.rest.restaurant.soap.Request;

public class CheckRightsTask implements Runnable {

    // <editor-fold desc="* Static Fields">

    private static final String CARD_ADD_PERMISSION = "222";

    // </editor-fold>

    private String serviceAddres;

    private String userId;

    private OperationStatusListener listener;
    private Context context;

    public CheckRightsTask(Context context, String userId, OperationStatusListener listener) {
        this.context = context;
        this.userId = userId;

        SharedPrefsHelper pref = SharedPrefsHelper.get();
        serviceAddres = pref.getMainServiceAddress();
        this.listener = listener;
    }

    @Override
    public void run() {

        GetRolesListForUserRequest request = new GetRolesListForUserRequest(App.getApp().getServiceAddress(),
                userId);
        try {
            List<String> roles = request.execute();

            // Depends on the first request: it is given the role list just fetched, so it runs
            // only if that call succeeded.
            CheckRolesRequest cRequest = new CheckRolesRequest(App.getApp().getServiceAddress(),
                    roles, CARD_ADD_PERMISSION);
            boolean result = cRequest.execute();

            if (result) {
                listener.onOperationComplete();
            } else {
                listener.onOperationIncomplete(context.getString(R.string.err_no_rights));
            }
        } catch (Request.RequestException e) {
            e.printStackTrace();
            // A failure of either request is reported with the no Wi-Fi text, not the exception
            // message.
            listener.onOperationIncomplete(context.getString(R.string.err_no_wi_fi));
        }
    }
}
