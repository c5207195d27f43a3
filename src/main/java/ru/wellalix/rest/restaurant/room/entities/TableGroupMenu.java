/*
 * Holds a table group id, menu text and last-update time; each constructor sets either the menu or
 * the time and defaults the other.
 */
package ru.wellalix.rest.restaurant.room.entities;

public class TableGroupMenu {

    public String id;
    public long lastUpdateTime;
    public String menu;

    public TableGroupMenu(String id, String menu) {
        lastUpdateTime = 0;
        this.id = id;
        this.menu = menu;
    }

    /**
     * Menu starts as an empty string, not null.
     */
    public TableGroupMenu(String table_group_id, long lastUpdateTime) {
        this.menu = "";
        this.id = table_group_id;
        this.lastUpdateTime = lastUpdateTime;
    }

}
