/*
 * Null-tolerant string helpers: an emptiness check that treats null as empty, and a null-to-empty
 * conversion.
 */
package ru.wellalix.restart.utils;

public class TextUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String wrap(String s) {
        return s == null ? "" : s;
    }

}
