/*
 * Keeps one group menu, the current one, in memory and reads every other menu straight from
 * GroupMenuDao. Writes always go to the DAO and also refresh the in-memory copy when they target
 * the current menu. Update times and the list of menu ids come from the DAO alone.
 */
package ru.wellalix.rest.restaurant;

import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.room.GroupMenuDao;

public class GroupMenusCache {

    /**
     * Starts with no menu loaded, so getCurrentMenu returns an empty list until a different id is
     * set.
     */
    private String idCurrentMenu = "";
    private List<GroupMenuItem> currentMenu = null;
    private GroupMenuDao dao = App.getApp().getDb().groupMenuDao();

    public String getIdCurrentMenu() {return idCurrentMenu;}

    public void setIdCurrentMenu(String idCurrentMenu) {
        // Setting the same id again keeps the loaded list. Any id must be non-null, since equals
        // is called on it.
        if(idCurrentMenu.equals(this.idCurrentMenu)) return;
        currentMenu = loadMenuFromCache(idCurrentMenu);
        this.idCurrentMenu = idCurrentMenu;
    }

    public List<GroupMenuItem> getCurrentMenu() {
        if(currentMenu == null) {
            return Collections.emptyList();
        }

        return currentMenu;
    }

    private void saveMenuToCache(String menuId, List<GroupMenuItem> menu) {
        dao.upsertMenu(menuId, menu);
    }

    private List<GroupMenuItem> loadMenuFromCache(String menuId){
        List<GroupMenuItem> menuPart = dao.getMenu(menuId);

        if(menuPart == null) {
            return Collections.emptyList();
        }

        return menuPart;
    }

    public List<GroupMenuItem> getMenu(String menuId) {
        if(menuId.equals(idCurrentMenu)) {
           return getCurrentMenu();
        }

        return loadMenuFromCache(menuId);
    }

    /**
     * Writes through to the DAO; the in-memory copy is replaced only for the current menu id.
     */
    public void setMenu(String menuId, List<GroupMenuItem> menu) {
        saveMenuToCache(menuId, menu);
        if(menuId.equals(idCurrentMenu)) {
            currentMenu = menu;
        }
    }

    public long getLastUpdateTime(String menuId) {
        Long ts = dao.getMenuLastUpdateTime(menuId);
        // Returns 0 when no update time is stored.
        return ts == null ? 0L : ts;
    }

    public void setLastUpdateTime(String menuId, long lastUpdateTime) {
        dao.setMenuLastUpdateTime(menuId, lastUpdateTime);
    }

    public List<String> getMenuIds() {
        List<String> idList = dao.getMenuIds();
        return idList == null ? Collections.emptyList() : idList;
    }

    public boolean getMenuExists(String menuId) {
        return dao.getMenuExists(menuId);
    }

    /**
     * Only stored menus are removed; the in-memory current menu and its id stay as they are.
     */
    public void clear() {
        dao.clearMenus();
    }
}
