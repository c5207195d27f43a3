/*
 * Signal to check a connection, with an optional tag; TAG_EQUIPMENT is one named value, and the
 * no-argument constructor never leaves the tag null.
 */
package ru.wellalix.restart.waiter.sync.signals;

public class EventCheckConnection {
    public static final String TAG_EQUIPMENT = "Equipment";
    private String tag;
    public EventCheckConnection() {
        tag = "";
    }

    public EventCheckConnection(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
