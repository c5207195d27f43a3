/*
 * Passes the rest-db.sqlite name and its full path under the app's databases directory to
 * DebugUtils.backUpDataBase on a background thread, then logs that the work finished.
 */
package ru.wellalix.rest.restaurant.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import ru.wellalix.rest.restaurant.util.DebugUtils;

public final class BackupDB extends AsyncTask<Void, Void, Void> {

    public Context context;

    public BackupDB(Context context) {
        // Keeps the application context, not the caller's, so the running task holds no Activity
        // reference.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        DebugUtils.backUpDataBase(context, "rest-db.sqlite", "/data/data/" + context.getPackageName() + "/databases/" + "rest-db.sqlite");
        Log.i("OrdersListActivity.BackupDB", "doInBackground finished");
        return null;
    }
}
