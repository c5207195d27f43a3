/*
 * Linear searches over a menu list that match entries by id rather than by identity or equals.
 * contains reports whether any entry matches, and getItemById returns the first match or null.
 */
package ru.wellalix.restart.waiter.logic.menu;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;

public class MenuItemUtils {
    public static boolean contains(List<GroupMenuItem> list, GroupMenuItem someItem) {
        for (GroupMenuItem tempItem : list) {
            if (tempItem.getId().equals(someItem.getId())) {
                return true;
            }
        }
        return false;
    }

    public static GroupMenuItem getItemById(List<GroupMenuItem> list, String itemId) {
        for (GroupMenuItem tempItem : list) {
            if (tempItem.getId().equals(itemId)) {
                return tempItem;
            }
        }
        return null;
    }
}
