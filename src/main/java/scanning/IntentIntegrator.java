/*
 * Wraps the zxing-android-embedded integrator, configured once in the constructor, so callers
 * start a scan with the same call they would use on the ZXing app-integration class.
 */
package scanning;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Scanner start in the form of the ZXing app-integration class, handed on to the embedded
 * scanner of zxing-android-embedded. The result comes back to the activity's onActivityResult
 * like any IntentIntegrator scan.
 */
public class IntentIntegrator {

    private final com.google.zxing.integration.android.IntentIntegrator integrator;

    public IntentIntegrator(Activity activity) {
        // Scans run in ScannerCaptureActivity and follow the device's rotation instead of a fixed
        // orientation.
        integrator = new com.google.zxing.integration.android.IntentIntegrator(activity)
                .setCaptureActivity(ScannerCaptureActivity.class)
                .setOrientationLocked(false);
    }

    /**
     * Returns the dialog offering to install a scanner app; the embedded scanner needs none, so
     * this is always null, as with the ZXing class when a scanner is present.
     */
    public AlertDialog initiateScan() {
        integrator.initiateScan();
        return null;
    }
}
