/*
 * Enum of server settings keys. Each constant carries the string used both in the SQL filter and
 * as the key of the result map.
 */
package ru.wellalix.rest.restaurant.soap.entities;

/**
 * Keys of the server table srv_Settings.
 */
public enum Settings {
    EN_COURSING("EnCoursing"),
    LAST_NEW_DATE("LastNewDate");

    private final String name;

    Settings(String name) {
        this.name = name;
    }

    /** The key as the reply names it, i.e. the key of the result map. */
    public String getName() {
        return name;
    }

    /** Keys in single quotes, ready for an SQL "in (...)" list. */
    public static String[] toStringArray(Settings... settings) {
        // For example, toStringArray(EN_COURSING, LAST_NEW_DATE) gives 'EnCoursing' and
        // 'LastNewDate', each in quotes. The names come only from these constants and are quoted
        // with no escaping.
        String[] names = new String[settings.length];
        for (int i = 0; i < settings.length; i++) {
            names[i] = "'" + settings[i].getName() + "'";
        }
        return names;
    }
}
