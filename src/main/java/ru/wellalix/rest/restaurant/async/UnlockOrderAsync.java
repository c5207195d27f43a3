/*
 * Background task whose doInBackground does nothing and returns null.
 */
package ru.wellalix.rest.restaurant.async;

import android.os.AsyncTask;

public class UnlockOrderAsync extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(final Void... params) {
        return null;
    }
}
