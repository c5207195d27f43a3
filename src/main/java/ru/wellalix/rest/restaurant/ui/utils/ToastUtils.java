/*
 * Shows short or long Android toasts from a text or a string resource id, using the App
 * application context so callers need no Context. Calls should come from the main thread;
 * CommonUtils.showToastFromUIThread posts there itself.
 */
package ru.wellalix.rest.restaurant.ui.utils;

import android.widget.Toast;

import ru.wellalix.rest.restaurant.App;

public class ToastUtils {
    public static void showShort(String string) {
        Toast.makeText(App.getApp().getApplicationContext(), string, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int stringId) {
        Toast.makeText(App.getApp().getApplicationContext(), stringId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String string) {
        Toast.makeText(App.getApp().getApplicationContext(), string, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int stringId) {
        Toast.makeText(App.getApp().getApplicationContext(), stringId, Toast.LENGTH_LONG).show();
    }
}
