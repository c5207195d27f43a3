/*
 * DataSetObservable that skips a repeated registration or the unregistration of an unknown
 * observer and logs a warning instead, where the base methods would throw IllegalStateException in
 * both cases.
 */
package ru.wellalix.rest.restaurant.util;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.Log;

/**
 * CheckedDataSetObservable обсерверы контрольного изменения данных
 */

public class CheckedDataSetObservable extends DataSetObservable {
    @Override
    public void registerObserver(DataSetObserver observer) {
        // mObservers is the list kept by the base Observable class.
        if (!mObservers.contains(observer)){
            super.registerObserver(observer);
        } else {
            Log.w("WTF", "registerObserver INVALID STATE ");
        }
    }

    @Override
    public void unregisterObserver(DataSetObserver observer) {
        if (mObservers.contains(observer)) {
            super.unregisterObserver(observer);
        } else {
            Log.w("WTF", "unregisterObserver INVALID STATE ");
        }
    }
}
