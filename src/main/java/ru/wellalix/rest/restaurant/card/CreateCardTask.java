/*
 * Saves a card, optionally linked to a guest, on the remote service in the background and reports
 * the result to a CardCreationHandler. doInBackground sends MakeCardRequest with the web card
 * group GUID from SharedPrefsHelper. On success it toasts a saved message and returns true; on a
 * request error it toasts the service's message or a generic server error and returns false.
 * onPostExecute then calls onSuccess or onFailure on the UI thread.
 */
package ru.wellalix.rest.restaurant.card;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.rest.restaurant.db.entities.Guest;
import ru.wellalix.rest.restaurant.soap.MakeCardRequest;
import ru.wellalix.rest.restaurant.soap.Request;

public class CreateCardTask extends AsyncTask<Void, String, Boolean> {

    private final Guest guest;
    private final Card card;
    private final Context context;
    private final CardCreationHandler handler;

    public CreateCardTask(Context context, Card card, CardCreationHandler handler) {
        // Card-only constructor; it delegates with a null guest.
        this(null, card, context, handler);
    }

    public CreateCardTask(Guest guest, Card card, Context context, CardCreationHandler handler) {
        this.guest = guest;
        this.card = card;
        this.context = context;
        this.handler = handler;
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        SharedPrefsHelper pref = SharedPrefsHelper.get();

        MakeCardRequest request = new MakeCardRequest(App.getApp().getServiceAddress(),
                card, guest, pref.getWebCardGroupGuid());
        boolean result = false;

        try {
            request.execute();
            // Reached only when execute returned without throwing, so the saved toast is never
            // shown for a failed request.
            publishProgress(context.getString(R.string.msg_card_have_saved));
            result = true;
        } catch (Request.RequestException e) {
            e.printStackTrace();
            // RESPONSE_ERROR carries the service's own text; every other type falls back to the
            // generic server error string.
            if (e.getExceptionType() == Request.RequestException.ExceptionType.RESPONSE_ERROR) {
                publishProgress(e.getMessage());
            } else {
                publishProgress(context.getString(R.string.error_server_err));
            }
        }

        return result;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (context != null) {
            // A long toast, unlike the short ones in the check tasks.
            Toast.makeText(context, values[0],
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (handler != null) {
            // Never null here, because doInBackground always returns a primitive boolean.
            if (aBoolean) {
                handler.onSuccess();
            } else {
                handler.onFailure();
            }
        }
    }
}
