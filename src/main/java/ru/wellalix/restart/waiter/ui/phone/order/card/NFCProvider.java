/*
 * Contract for an NFC card reader source: listeners are added or removed, and isNFCSupported tells
 * callers whether card reading is available.
 */
package ru.wellalix.restart.waiter.ui.phone.order.card;

public interface NFCProvider {

    public interface OnNFCCardScannedListener {
        void onNFCCardScanned(String code);
    }

    void addOnNFCCardScannedListener(OnNFCCardScannedListener listener);

    void removeOnNFCCardScannedListener(OnNFCCardScannedListener listener);

    boolean isNFCSupported();
}
