/*
 * Turns the NFC tag carried by a dispatch intent into its id as a hex string, wrapped in an
 * Observable so that the intent is read only on subscription.
 */
package nfc;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import io.reactivex.Observable;

/**
 * Reads the number of a card tapped on the phone from the intent NFC dispatch delivers.
 */
public class NfcTag {

    /**
     * Emits the tag's id as upper-case hex on the calling thread; NFC dispatch intents always
     * carry the tag.
     */
    public static Observable<String> readNfcTag(Intent intent) {
        return Observable.fromCallable(() -> {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            StringBuilder hex = new StringBuilder();
            for (byte b : tag.getId()) {
                // Formatter treats a negative byte as unsigned, so the id bytes 0x04 and -1 give
                // "04FF": always two digits per byte.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        });
    }
}
