/*
 * One reply type serves two menu calls, so only the keys of the call made are filled and the other
 * list stays null.
 */
package ru.wellalix.restart.waiter.sync.rest;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.db.entities.MenuItem;

/**
 * Reply of GET menu (menu) and of GET menu/{id}/items (menu_items and timestamp).
 */
public class MenuResponse extends BaseResponse {

    private List<Menu> menu;
    /**
     * Named exactly like the JSON key menu_items, because there is no SerializedName to map it.
     */
    private List<MenuItem> menu_items;
    /**
     * Change time of the menu in ms; sent back later as the stamp of menu/{id}/changed.
     */
    private long timestamp;

    public List<Menu> getMenu() {
        return menu;
    }

    public List<MenuItem> getMenu_items() {
        return menu_items;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
