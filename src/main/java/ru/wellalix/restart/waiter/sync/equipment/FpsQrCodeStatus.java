/*
 * Gson target for the QR status reply, with one public field and no accessors.
 */
package ru.wellalix.restart.waiter.sync.equipment;

/**
 * Payment state of a fast payment system QR code.
 */
public class FpsQrCodeStatus {

    /**
     * Null when the reply has no state or has a name Gson cannot match to a constant.
     */
    public QrCodeState state;
}
