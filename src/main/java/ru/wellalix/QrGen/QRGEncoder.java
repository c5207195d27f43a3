/*
 * Turns a text into a square QR code bitmap with zxing. The constructor only stores the text and
 * the side length, and the encoding runs again on each getBitmap call.
 */
package ru.wellalix.QrGen;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * Square QR code image of a text, drawn by zxing's BarcodeEncoder.
 */
public class QRGEncoder {

    private final String data;
    /**
     * Side of the square in pixels, used as both the width and the height.
     */
    private final int dimension;

    /**
     * Only text is encoded: the bundle and type are what a contact or other payload would need,
     * and the callers pass null and "TEXT_TYPE".
     */
    public QRGEncoder(String data, Bundle bundle, String type, int dimension) {
        this.data = data;
        this.dimension = dimension;
    }

    /**
     * Returns null when zxing cannot encode the text.
     */
    public Bitmap getBitmap() {
        try {
            return new BarcodeEncoder().encodeBitmap(data, BarcodeFormat.QR_CODE, dimension, dimension);
        } catch (WriterException e) {
            // The failure reaches only the log, so callers get null and must check for it.
            e.printStackTrace();
            return null;
        }
    }
}
