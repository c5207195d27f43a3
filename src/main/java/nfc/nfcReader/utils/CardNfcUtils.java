/*
 * Routes NFC taps to one activity through foreground dispatch. The constructor builds a pending
 * intent that relaunches that same activity. enableDispatch and disableDispatch switch the routing
 * on and off around the activity's visible period, so they are called in pairs.
 */
package nfc.nfcReader.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;

/**
 * Foreground dispatch for one activity: while it is on, every card tapped is delivered to the
 * activity's onNewIntent instead of starting another app.
 */
public class CardNfcUtils {

    private final Activity activity;
    private final NfcAdapter nfcAdapter;
    private final PendingIntent pendingIntent;

    public CardNfcUtils(Activity activity) {
        this.activity = activity;
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        // The system fills the tag into this intent, so from Android 12 it must be mutable.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        // SINGLE_TOP makes the system hand the tag to the running instance through onNewIntent,
        // instead of stacking a new copy of the activity.
        pendingIntent = PendingIntent.getActivity(activity, 0,
                new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), flags);
    }

    /**
     * Call from onResume; null filters catch every tag.
     */
    public void enableDispatch() {
        nfcAdapter.enableForegroundDispatch(activity, pendingIntent, null, null);
    }

    /**
     * Call from onPause.
     */
    public void disableDispatch() {
        nfcAdapter.disableForegroundDispatch(activity);
    }
}
