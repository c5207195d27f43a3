/*
 * DialogFragment base that offers a shortcut to run work on the host activity's UI thread and an
 * empty back-press hook for subclasses.
 */
package ru.wellalix.restart.waiter.ui.phone.base;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {

    public void runOnUiThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }

    public void onBackPressed() {
        //override point
    }
}
