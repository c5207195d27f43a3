/*
 * Looks up an object's name in the database off the main thread and shows it on a label, making
 * the label visible and appending a colon, so a name Hall shows as Hall:.
 */
package ru.wellalix.rest.restaurant.async;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;

public class GetObjectName extends AsyncTask<Void, Void, String>{

    private final Context context;
    private final String objectId;
    private final TextView objectNameLabel;

    public GetObjectName(Context context, String objectId, TextView objectNameLabel){
        this.context = context;
        this.objectId = objectId;
        this.objectNameLabel = objectNameLabel;
    }

    @Override
    protected String doInBackground(Void... params) {
        DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
        return dbFunctions.getObjectName(objectId);
    }

    @Override
    protected void onPostExecute(String objectName) {

        // The label is touched only when a context was given; the context is not used otherwise.
        if (context != null) {
            objectNameLabel.setVisibility(View.VISIBLE);
            objectNameLabel.setText(objectName + ":");
        }
    }
}
