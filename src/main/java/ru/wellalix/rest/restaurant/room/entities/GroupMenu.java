/*
 * Room entity for table groupmenu holding one row per group ID, with the group's menu text in
 * column list and a lastUpdateTime stamp. Room builds rows through the two-argument String
 * constructor, while the @Ignore one creates a row with an empty menu.
 */
package ru.wellalix.rest.restaurant.room.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Группа меню.
 */
@Entity(tableName = "groupmenu")
public class GroupMenu {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "groupId")
    public String id;
    @ColumnInfo(name = "list")
    public String menu;

    public long lastUpdateTime = 0;

    /**
     * Конструктор.
     */
    public GroupMenu(String id, String menu) {
        this.id = id;
        this.menu = menu;
    }

    @Ignore
    public GroupMenu(String id, long lastUpdateTime) {
        this.menu = "";
        this.id = id;
        this.lastUpdateTime = lastUpdateTime;
    }
}
