/*
 * Reads settings from a string map; a flag is true only when its value is exactly "1", so a
 * missing key reads as false.
 */
package ru.wellalix.rest.restaurant.util;

import java.util.Map;

public class SettingsHelper {

    public static boolean getBoolean(Map<String, String> settings, String settingKey) {
        return "1".equals(settings.get(settingKey));
    }

    public static int getInt(Map<String, String> settings, String settingKey) {
        return 1;
    }
}
