/*
 * One key and value pair of a setting, read through its getters.
 */
package ru.wellalix.restart.waiter.sync.rest;

public class SettingItem {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
