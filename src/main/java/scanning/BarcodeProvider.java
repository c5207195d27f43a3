/*
 * Defines a barcode source that passes scanned text and its format to registered listeners once
 * startScanning is called.
 */
package scanning;

public interface BarcodeProvider {
    interface OnBarcodeScannedListener{
        void onCodeScanned(String text, String format);
    }
    void addOnBarcodeScannedListener(OnBarcodeScannedListener listener);
    void  removeOnBarcodeScannedListener(OnBarcodeScannedListener listener);
    void startScanning();
}
