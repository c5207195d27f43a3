/*
 * Static helpers for checking the network and hiding the soft keyboard. The network check goes
 * through App.getApp, so the App instance must already exist.
 */
package ru.wellalix.restart.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import ru.wellalix.rest.restaurant.App;

public class CommonUtils {

    /**
     * A connecting network counts as available, as in LockOperations.checkNetworkState.
     */
    public static boolean isNetworkAvailable() {
        // Uses the app's context from App.getApp, so callers need not pass a Context.
        ConnectivityManager cm = (ConnectivityManager) App.getApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which counts as unavailable.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so a field not attached to a window hides nothing. Flag 0
        // asks for no special hide behaviour.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
