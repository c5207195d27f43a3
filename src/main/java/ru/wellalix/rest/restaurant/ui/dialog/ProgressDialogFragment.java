/*
 * Shows a ProgressDialog with a changeable message as a retained fragment, found again through its
 * tag. The static show reuses an existing fragment under TAG and only updates its text, so
 * repeated calls do not stack dialogs. The static dismiss removes that fragment after a short
 * delay on the main thread.
 */
package ru.wellalix.rest.restaurant.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class ProgressDialogFragment extends DialogFragment {

    public static final String TAG = "progress-dialog-fragment";

    /**
     * Static and bound to the main looper, so dismiss can be posted from any thread and runs on
     * the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private ProgressDialog pd;

    private String mMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained, so its message outlives rotation; onCreateDialog builds the
        // ProgressDialog for each new activity.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Rebuilt for each new activity, so pd always points at the dialog currently on screen.
        pd = new ProgressDialog(getActivity());
        pd.setMessage(mMessage != null ? mMessage : "");
        return pd;
    }

    public void setMessage(String message) {
        this.mMessage = message;
        // Before onCreateDialog only mMessage is stored, and it applies it later. A null message
        // keeps the current text.
        if (pd != null && message != null) {
            pd.setMessage(message);
        }
    }

    /**
     * The cancelable flag applies only when a new fragment is created; an existing one keeps its
     * setting.
     */
    public static void show(FragmentManager fm, String message, boolean cancelable) {
        ProgressDialogFragment pdf = (ProgressDialogFragment) fm.findFragmentByTag(TAG);
        if (pdf == null) {
            pdf = new ProgressDialogFragment();
            pdf.setCancelable(cancelable);
            pdf.show(fm, TAG);
        }
        // show commits asynchronously, so right after a first show pd is still null and the
        // message is only stored.
        pdf.setMessage(message);
    }

    public static void showModal(FragmentManager fm, String message) {
        ProgressDialogFragment.show(fm, message, false);
    }

    public static void dismiss(final FragmentManager fm) {
        // The lookup runs 100 ms later, by which time a just-issued show has usually been
        // committed and can be found; dismissAllowingStateLoss works even after state was saved.
        handler.postDelayed(() -> {
            ProgressDialogFragment pdf = (ProgressDialogFragment) fm.findFragmentByTag(TAG);
            if (pdf != null)
                pdf.dismissAllowingStateLoss();
        }, 100);
    }
}
