/*
 * Hosts the uncork screen and serves as its barcode provider. It adds UncorkFragment once,
 * launches a PDF_417 and DATA_MATRIX capture through IntentIntegrator, and passes each returned
 * result to every registered listener. Listeners, here the presenter, register through
 * addOnBarcodeScannedListener before startScanning is called.
 */
package ru.wellalix.restart.waiter.ui.phone.uncork;

import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArraySet;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.base.BaseActivity;

import scanning.BarcodeProvider;
import scanning.ScannerCaptureActivity;

public class UncorkActivity extends BaseActivity implements BarcodeProvider {
    /**
     * A copy-on-write set ignores a listener added twice, and lets a listener be removed while an
     * event is being delivered.
     */
    private Collection<OnBarcodeScannedListener> onBarcodeScannedListeners = new CopyOnWriteArraySet<>();

    private static final Collection<String> TWO_D_CODES = Collections.unmodifiableList(Arrays.asList("PDF_417", "DATA_MATRIX"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uncork);
        // After recreation the fragment manager already holds the tagged fragment, so a second one
        // is not added on top.
        if (getSupportFragmentManager().findFragmentByTag(UncorkFragment.class.getName()) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment,
                    new UncorkFragment(), UncorkFragment.class.getName()).commit();
        }
    }

    @Override
    public void addOnBarcodeScannedListener(OnBarcodeScannedListener listener) {
        onBarcodeScannedListeners.add(listener);
    }

    @Override
    public void removeOnBarcodeScannedListener(OnBarcodeScannedListener listener) {
        onBarcodeScannedListeners.remove(listener);
    }

    @Override
    public void startScanning() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(ScannerCaptureActivity.class);
        integrator.setOrientationLocked(false);
        // The format names are passed as strings that match the names the presenter compares
        // against.
        integrator.initiateScan(TWO_D_CODES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            // A cancelled scan still fires, with null contents, so listeners must accept a null
            // barcode.
            fireBarcodeScannedEvent(result.getContents(), result.getFormatName());
        }
    }


    private void fireBarcodeScannedEvent(String barcode, String barcodeType) {
        for (OnBarcodeScannedListener listener : onBarcodeScannedListeners) {
            listener.onCodeScanned(barcode, barcodeType);
        }
    }
}
