package ru.wellalix.rest.restaurant.room.entities;

/**
 * Группа меню.
 */
public class GroupMenu {
    public String id;
    public String menu;

    public long lastUpdateTime = 0;

    /**
     * Конструктор.
     */
    public GroupMenu(String id, String menu) {
        this.id = id;
        this.menu = menu;
    }

    public GroupMenu(String id, long lastUpdateTime) {
        this.menu = "";
        this.id = id;
        this.lastUpdateTime = lastUpdateTime;
    }
}
