/*
 * Holds the state of one menu while it is being browsed. loadMenu reads the menu's rows from the
 * database and builds a tree under a new root group. It also keeps a flat list of the non-group
 * entries and the common groups, which are the root plus its direct subgroups. Each selection
 * method replaces currentMenuItems with the chosen group's subgroups followed by its items,
 * updates the navigation deque and reports it to the navigation listener. The object registers on
 * the default EventBus when it is constructed and must be released with onDestroy; menu-item
 * change events refresh single entries in place.
 */
package ru.wellalix.restart.waiter.logic.menu;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.util.CommonUtils;
import ru.wellalix.restart.waiter.logic.Property;
import ru.wellalix.restart.waiter.logic.ValueChangedListener;
import ru.wellalix.restart.waiter.sync.signals.EntityEvent;
import ru.wellalix.restart.waiter.sync.signals.EntityType;

/**
 * Логика, отвечающая за состояние меню.
 */
public class MenuLogic {

    /**
     * Holds only non-group entries; reloadMenuItem swaps updated entries into this list.
     */
    private List<GroupMenuItem> flatList;
    private GroupMenuItem rootGroup;
    private GroupMenuItem currentGroup;
    /**
     * The root followed by its direct subgroups; selecting one of these resets the navigation
     * path.
     */
    private List<GroupMenuItem> commonGroups;
    private Property<List<GroupMenuItem>> currentMenuItems = new Property<>();
    private OnNavigationChangedListener onNavigationChangedListener;
    private OnMenuChangedListener onMenuChangedListener;
    /**
     * A stack with the deepest group at its head; getNavigation reverses it into root-to-leaf
     * order.
     */
    private Deque<GroupMenuItem> navigation = new ArrayDeque<>();
    private String menuId;

    /**
     * Set for the duration of loadMenu, so reloadMenu ignores a request that arrives while a load
     * is running.
     */
    private boolean loading;

    private EventBus eventBus = EventBus.getDefault();

    /**
     * loadMenu runs before any listener can be set, so the first load never calls
     * onMenuChangedListener; callers read the initial state through the getters.
     */
    public MenuLogic(String menuId) {
        this.loadMenu(menuId);
        eventBus.register(this);
    }

    public void onDestroy() {
        eventBus.unregister(this);
    }

    public void setOnNavigationChangedListener(OnNavigationChangedListener onNavigationChangedListener) {
        this.onNavigationChangedListener = onNavigationChangedListener;
    }

    public void setOnMenuChangedListener(OnMenuChangedListener onMenuChangedListener) {
        this.onMenuChangedListener = onMenuChangedListener;
    }

    private void loadMenu(String menuId) {
        loading = true;
        DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());
        List<GroupMenuItem> groupMenuItemsList = functions.getContentForMenu(menuId);
        this.flatList = MenuUtils.filterOnlyItems(groupMenuItemsList);
        // A fresh empty GroupMenuItem is assigned to rootGroup and passed in as the root of the
        // tree, and the returned value then replaces it, so each load starts from a new root.
        this.rootGroup = CommonUtils.menuListToTree(groupMenuItemsList, rootGroup = new GroupMenuItem());

        this.commonGroups = new ArrayList<>();
        commonGroups.add(rootGroup);
        commonGroups.addAll(rootGroup.getGroupMenuItems());

        // Subgroups come before items, the same order that every selection method uses.
        List<GroupMenuItem> concatenatedList = new ArrayList<>();
        concatenatedList.addAll(rootGroup.getGroupMenuItems());
        concatenatedList.addAll(rootGroup.getMenuItems());

        this.currentMenuItems.setValue(concatenatedList);

        if (onMenuChangedListener != null) {
            onMenuChangedListener.onMenuChanged();
        }
        loading = false;
    }

    public List<GroupMenuItem> getCommonGroups() {
        return commonGroups;
    }

    public List<GroupMenuItem> getCurrentMenuItems() {
        return currentMenuItems.getValue();
    }

    public void addCurrentMenuItemsListener(ValueChangedListener<List<GroupMenuItem>> listener) {
        currentMenuItems.addListener(listener);
    }

    public void removeCurrentMenuItemsListener(ValueChangedListener<List<GroupMenuItem>> listener) {
        currentMenuItems.removeListener(listener);
    }

    /**
     * Возвращает навигацию не в том порядке, в котором лежит,
     * а как настоящую навигацию - вход в подгруппы и выход из них.
     */
    public List<GroupMenuItem> getNavigation() {
        List<GroupMenuItem> result = new ArrayList<>();
        Iterator<GroupMenuItem> descendingIterator = navigation.descendingIterator();
        while (descendingIterator.hasNext()) {
            result.add(descendingIterator.next());
        }
        return result;
    }

    /**
     * Выбор основной группы - отображает содержимое этой группы
     * и сбрасывает историю навигации
     */
    public void selectCommonGroup(GroupMenuItem group) {
        // The comparison is by reference, so selecting the group already shown does nothing.
        if (group == currentGroup) {
            return;
        }

        if (group == rootGroup) {
            selectRootGroup();
        } else {
            // Groups are matched by id, so a different instance with the same id still selects the
            // stored one; an id not found among commonGroups changes nothing.
            for (GroupMenuItem tempGroup : commonGroups) {
                if (tempGroup.getId().equals(group.getId())) {
                    currentGroup = tempGroup;

                    List<GroupMenuItem> groupAndItems = new ArrayList<>();
                    groupAndItems.addAll(tempGroup.getGroupMenuItems());
                    groupAndItems.addAll(tempGroup.getMenuItems());
                    currentMenuItems.setValue(groupAndItems);

                    navigation.clear();
                    // The path restarts with only this group on it.
                    navigation.push(group);

                    // Unlike loadMenu, the selection methods call the navigation listener without
                    // a null check, so the listener must be set before any selection is made.
                    onNavigationChangedListener.onNavigationChanged(getNavigation());
                    break;
                }
            }
        }
    }

    /**
     * Выбор группы - отображает содержимое этой группы.
     *
     * Класс поддерживает опимизацию для ускоренного возврата к предыдущей группе.
     */
    public void selectGroup(GroupMenuItem group) {
        // This check uses GroupMenuItem.equals, unlike the id match inside selectCommonGroup.
        if (commonGroups.contains(group)) {
            selectCommonGroup(group);
        } else {
            /** Возможны два варианта:
             * 1. Пользователь дошел до самого нижнего уровня вложения групп и идет обратно.
             * 2. Пользователь идет "из корня", сначала идет на одну ветку, потом на другую,
             *  а потом уже идет обратно.
             */

            if (navigation.size() == 0) {
                // With an empty path, the current group is pushed as the base of the path.
                // Otherwise, if the target group is already on the path, entries are popped down
                // to and including it; for example, selecting B on the path A,B,C (C on top)
                // leaves A, and the push below restores A,B. A group that is not on the path is
                // simply stacked on top.
                navigation.push(currentGroup);
            } else if (navigation.contains(group)){
                while (!navigation.pop().equals(group));
            }

            currentGroup = group;

            List<GroupMenuItem> groupAndItems = new ArrayList<>();
            groupAndItems.addAll(group.getGroupMenuItems());
            groupAndItems.addAll(group.getMenuItems());
            currentMenuItems.setValue(groupAndItems);

            navigation.push(group);

            onNavigationChangedListener.onNavigationChanged(getNavigation());
        }
    }

    /**
     * Pops the current group and then reselects its parent through selectGroup, which pops the
     * parent too and pushes it back. If the popped group was the only entry, the root is shown
     * instead. On an empty deque, pop throws NoSuchElementException.
     */
    public void naviationUp() {
    	navigation.pop();
    	GroupMenuItem parent = navigation.peek();
    	if (parent == null) {
    		selectRootGroup();
    	} else {
    		selectGroup (parent);
    	}
    }

    /**
     * Восстанавливает основной список
     */
    public void selectRootGroup() {
        currentGroup = rootGroup;
        List<GroupMenuItem> groupAndItems = new ArrayList<>();
        groupAndItems.addAll(rootGroup.getGroupMenuItems());
        groupAndItems.addAll(rootGroup.getMenuItems());
        currentMenuItems.setValue(groupAndItems);

        // The root view has an empty path, so the listener receives an empty list.
        navigation.clear();

        onNavigationChangedListener.onNavigationChanged(getNavigation());
    }

    public void reloadMenu(String menuId) {
        // A reload is skipped while a load is running, for example when a listener called from
        // loadMenu asks for another reload.
        if (loading) {
            return;
        }
        loadMenu(menuId);
    }

    /**
     * Runs on the main thread, so reloadMenuItem changes flatList and the shown list on the same
     * thread as navigation and menu loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEntityEvent(EntityEvent event) {
        // Only menu-item events are handled; events for other entity types are ignored.
        if (event.getEntityType() == EntityType.MENU_ITEM) {
            reloadMenuItem(event.getEntityId());
        }
    }

    private void reloadMenuItem(String entityId) {
        DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
        GroupMenuItem menuItem = dbFunctions.getMenuItemById(entityId);
        // remove relies on GroupMenuItem.equals to find the old entry, and the fresh entry is
        // appended, so the order of flatList is not preserved.
        flatList.remove(menuItem);
        flatList.add(menuItem);

        List<GroupMenuItem> updatedItems = currentMenuItems.getValue();
        // The visible list changes only when the updated item is in it: the new version takes the
        // old version's child lists, replaces it, and the list is published again.
        if (MenuItemUtils.contains(updatedItems, menuItem)) {
            GroupMenuItem previousVersion = MenuItemUtils.getItemById(updatedItems, menuItem.getId());
            if (previousVersion == null) {
                return;
            }
            menuItem.setGroupMenuItems(previousVersion.getGroupMenuItems());
            menuItem.setMenuItems(previousVersion.getMenuItems());
            updatedItems.remove(previousVersion);
            updatedItems.add(menuItem);
            // The list is sorted again because the replacement was appended at the end;
            // COMPARATOR_BY_POS restores the display order.
            Collections.sort(updatedItems, GroupMenuItem.COMPARATOR_BY_POS);

            currentMenuItems.setValue(updatedItems);
        }
    }

    public List<GroupMenuItem> getFlatList() {
        return flatList;
    }

    public interface OnNavigationChangedListener {
        public void onNavigationChanged(List<GroupMenuItem> newNavigation);
    }

    public interface OnMenuChangedListener {
        public void onMenuChanged();
    }
}
