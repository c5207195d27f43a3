/*
 * Turns the server's list of setting items into a key to value map.
 */
package ru.wellalix.restart.waiter.sync.rest;

import java.util.HashMap;
import java.util.List;

public class SettingResponse extends BaseResponse {

    private List<SettingItem> setting;

    /**
     * Builds a fresh map on each call; a repeated key keeps the last item's value, and a null
     * setting list throws NullPointerException.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> mapSetings = new HashMap<>();
        for (SettingItem item : setting) {
            mapSetings.put(item.getKey(), item.getValue());
        }
        return mapSetings;
    }

}
