/*
 * Makes sure the web card group exists on the remote service and creates it when missing.
 * doInBackground first runs CheckCardGroupExistenceRequest; only on a false reply does it build a
 * group Card whose id is the web card group GUID from SharedPrefsHelper, give it one current time
 * as both creation and change stamp, and send it with MakeCardRequest with a null guest and a null
 * group GUID. An error from either request stops the task and is shown as a toast.
 */
package ru.wellalix.rest.restaurant.card;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.rest.restaurant.soap.CheckCardGroupExistenceRequest;
import ru.wellalix.rest.restaurant.soap.MakeCardRequest;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.util.TimeUtils;

public class CheckGroupTask extends AsyncTask<Void, String, Void> {


    private final Context context;


    public CheckGroupTask(Context context) {
        this.context = context;
    }


    @Override
    protected Void doInBackground(Void... params) {
        CheckCardGroupExistenceRequest request = new CheckCardGroupExistenceRequest(App.getApp().getServiceAddress());
        try {
            boolean result = request.execute();

            if (!result) {
                Card group = new Card();
                group.setId(SharedPrefsHelper.get().getWebCardGroupGuid());
                group.setName("Карты для WEB");
                group.setGroup(true);
                String time = TimeUtils.getCurrentTime();
                group.setCreationTimeStamp(time);
                // Copied from the creation stamp so both fields hold the same time string.
                group.setTimeStamp(group.getCreationTimeStamp());
                MakeCardRequest mcRequest = new MakeCardRequest(App.getApp().getServiceAddress(), group, null,
                        null);
                mcRequest.execute();
            }

        } catch (Request.RequestException e) {
            e.printStackTrace();
            // RESPONSE_ERROR messages come from the service and are shown as they are; other
            // failure types get the generic server error text.
            if (e.getExceptionType() == Request.RequestException.ExceptionType.RESPONSE_ERROR) {
                publishProgress(e.getMessage());
            } else {
                publishProgress(context.getString(R.string.error_server_err));
            }
        }
        // There is no onPostExecute, so the caller learns of failures only through the toast.
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (context != null) {
            Toast.makeText(context, values[0],
                    Toast.LENGTH_SHORT).show();
        }
    }
}
