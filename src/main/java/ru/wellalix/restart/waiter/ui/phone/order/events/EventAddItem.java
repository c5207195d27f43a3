/*
 * Holds a menu id, a seat number, an optional list of Mod entries and an item id, all set once in
 * a constructor and never reassigned. The two-argument constructor leaves the list and the item id
 * null.
 */
package ru.wellalix.restart.waiter.ui.phone.order.events;

import java.util.ArrayList;
import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.Mod;

public class EventAddItem {

    private String idMenu;
    private int seat;
    private List<Mod> listMod;
    private String idItem;

    public EventAddItem(String idMenu, int seat) {
        this.idMenu = idMenu;
        this.seat = seat;
    }

    public EventAddItem(String idMenu, int seat, List<Mod> listMod, String idItem) {
        this.idMenu = idMenu;
        this.seat = seat;
        this.listMod = listMod;
        this.idItem = idItem;
    }

    public String getIdMenu() {
        return idMenu;
    }

    public int getSeat() {
        return seat;
    }

    public List<Mod> getListMod() {
        // The list is created on first read. Callers therefore get an empty, mutable list instead
        // of null, and every later call returns that same instance.
        if (listMod==null)
            listMod = new ArrayList<>();

        return listMod;
    }

    public String getIdItem() {
        return idItem;
    }
}
