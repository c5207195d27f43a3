/*
 * Room access to the groupmenu table, which has one row per groupId holding a menu list stored as
 * Gson JSON and that menu's last update time. Both writers upsert by first trying an insert that
 * ignores conflicts, then updating their single column when the insert reports an existing row.
 * The other column of an existing row is therefore kept.
 */
package ru.wellalix.rest.restaurant.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.room.entities.GroupMenu;

@Dao
public abstract class GroupMenuDao {
    // Returns -1 when a row with this id already exists
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract long insertMenu(GroupMenu menu);

    @Query("UPDATE groupmenu SET list = :menuData WHERE groupId = :menuId")
    abstract void updateMenuData(String menuId, String menuData);

    @Query("UPDATE groupmenu SET lastUpdateTime = :time WHERE groupId = :menuId")
    abstract void updateMenuTime(String menuId, long time);

    @Query("SELECT list FROM groupmenu WHERE groupId = :menuId")
    abstract String getMenuData(String menuId);

    /**
     * The return type is boxed, so a missing row gives null rather than zero.
     */
    @Query("SELECT lastUpdateTime FROM groupmenu WHERE groupId = :menuId")
    public abstract Long getMenuLastUpdateTime(String menuId);

    public void upsertMenu(String menuId, List<GroupMenuItem> menu) {
        String json = new Gson().toJson(menu);
        GroupMenu groupMenu = new GroupMenu(menuId, json);
        long rowId = insertMenu(groupMenu);
        // A result of -1 means the row already existed, so only its list is replaced and its
        // update time is kept.
        if (rowId == -1) {
            updateMenuData(menuId,json);
        }
    }


    public List<GroupMenuItem> getMenu(String menuId) {
        String json = getMenuData(menuId);
        Type listType = new TypeToken<List<GroupMenuItem>>() {}.getType();
        // With no row the stored JSON is null and Gson returns null, so callers must handle a null
        // list.
        return new Gson().fromJson(json, listType);
    }

    public void setMenuLastUpdateTime(String menuId, long time) {
        GroupMenu groupMenu = new GroupMenu(menuId, time);
        long rowId = insertMenu(groupMenu);
        if (rowId == -1) {
            updateMenuTime(menuId, time);
        }
    }

    @Query("SELECT EXISTS(SELECT list FROM groupmenu WHERE groupId = :menuId)")
    public abstract boolean getMenuExists(String menuId);

    @Query("SELECT groupId FROM groupmenu")
    public abstract List<String> getMenuIds();

    @Query("DELETE FROM groupmenu")
    public abstract void clearMenus();

}
