/*
 * Four static methods each take a tag and a message; their bodies are empty, so calls do nothing.
 */
package ru.wellalix.rest.restaurant.util;

public class LogUtils {

    public static void logw(final String tag, final String msg) {
    }

    public static void loge(final String tag, final String msg) {
    }

    public static void logd(final String tag, final String msg) {
    }

    public static void logi(final String tag, final String msg) {
    }

}
