/*
 * Text helpers. isBlank lets callers skip a separate null check.
 */
package nfc.nfcReader.utils;

public class StringUtils {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
