/*
 * Contract for a barcode scanner source: callers register listeners, call startScanning, and each
 * scanned code arrives with its format as strings.
 */
package ru.wellalix.restart.waiter.ui.phone.order.card;

public interface BarcodeProvider {

    public interface OnBarcodeScannedListener {
        void onCodeScanned(String code, String format);
    }

    void addOnBarcodeScannedListener(OnBarcodeScannedListener listener);

    void removeOnBarcodeScannedListener(OnBarcodeScannedListener listener);

    void startScanning();
}
