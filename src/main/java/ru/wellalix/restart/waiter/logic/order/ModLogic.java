/*
 * Edits the modifiers of one order item. It loads the item's modifier groups and flat modifier
 * list from the database, keeps a used count per modifier, and applyChanges rewrites the item's
 * child list to match. The constructor loads and counts existing children. addMod, removeMod,
 * fullRemoveMod and selectGroup then change counts or the shown list and report through the
 * ModChangeListener. That listener must be set first, because these methods call it without a null
 * check. applyChanges checks the group and total limits before touching any child.
 */
package ru.wellalix.restart.waiter.logic.order;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItemStatus;
import ru.wellalix.rest.restaurant.ui.mod.ModsHelper;
import ru.wellalix.restart.waiter.ui.phone.order.mods.ViewMod;
import ru.wellalix.restart.waiter.ui.phone.order.mods.ViewModGroup;

public class ModLogic {

    public interface ModChangeListener {
        void onModCountChanged(double newModCount);

        void onModChanged(ViewMod mod);

        void onModRemoved(int oldModPosition);

        void onModListChanged(List<ViewMod> newModsList);

        void onError(String errMessage);
    }

    private NamedOrderItem orderItem;
    private List<ViewModGroup> modGroupList;
    /**
     * The flat modifier list, shown whenever no group is selected.
     */
    private List<ViewMod> rootModList;
    /**
     * Always the same list object as rootModList or as the selected group's list, not a copy.
     */
    private List<ViewMod> displayedModList;
    /**
     * Modifiers currently in use, each at most once in insertion order. removeMod drops a modifier
     * when its count reaches zero.
     */
    private List<ViewMod> currentModList;
    /**
     * Null means the flat list is shown; otherwise this group's limit is the one addMod enforces.
     */
    private ViewModGroup currentGroup;
    private ModChangeListener modChangeListener;

    public ModLogic(NamedOrderItem item) {
        orderItem = item;
        init();
    }

    public void setModChangeListener(ModChangeListener modChangeListener) {
        this.modChangeListener = modChangeListener;
    }


    private void init() {
        DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());
        List<String> productIdList = functions.getProdIdList(orderItem.getProdId());
        modGroupList = functions.getViewModGroup(productIdList);
        rootModList = functions.getViewModsList(productIdList);
        // Sort
        for (ViewModGroup viewModGroup : modGroupList) {
            // Names are compared after lowercasing, so groups, each group's modifiers and the flat
            // list all come out case-insensitively alphabetical.
            Collections.sort(viewModGroup.getModsList(), (o1, o2) ->
                    (o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase())));
        }
        Collections.sort(modGroupList, (o1, o2) ->
                (o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase())));
        Collections.sort(rootModList, (o1, o2) ->
                (o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase())));
        displayedModList = rootModList;
        // Mark mods (usedCount)
        currentModList = initMods(orderItem.getChildren(),
                modGroupList,
                rootModList);
    }

    /**
     * Searches group modifiers first, then the flat list. Children with status above NEW are
     * skipped. Each remaining child adds its count to the first modifier with the same id;
     * children with no matching modifier are ignored. For example, two children of modifier X with
     * counts 1 and 2 raise X's used count by 3, and X is listed once.
     */
    private static List<ViewMod> initMods(List<NamedOrderItem> children, List<ViewModGroup> groupList, List<ViewMod> modList) {
        List<ViewMod> result = new ArrayList<>(children.size());
        List<ViewMod> allVModsList = new ArrayList<>();
        for (ViewModGroup group : groupList) {
            allVModsList.addAll(group.getModsList());
        }
        allVModsList.addAll(modList);
        for (NamedOrderItem current : children) {

            if (current.getStatus() > OrderItem.STATUS_NEW) continue;

            for (ViewMod viewMod : allVModsList) {
                if (current.getModId().equals(viewMod.getId())) {
                    viewMod.setUsedCount(viewMod.getUsedCount() + current.getCount());
                    if (!result.contains(viewMod)) {
                        result.add(viewMod);
                    }
                    break;
                }
            }
        }
        return result;
    }

    public void addMod(ViewMod viewMod) {
        // The total limit is checked first: with maxMods 3 and 3 already used, an error is sent
        // and nothing changes. A maxMods of 0 means no limit.
        int modCount = 0;
        for (ViewMod mod : currentModList) {
            modCount += mod.getUsedCount();
        }
        if (orderItem.getMaxMods() > 0 && modCount >= orderItem.getMaxMods()) {
            modChangeListener.onError(App.getApp().getString(R.string.mods_pos_max_count_added));
            return;
        }

        // The group limit checked is that of the group last passed to selectGroup, not one looked
        // up from the added modifier.
        if (currentGroup != null && currentGroup.getMaxCount() > 0 &&
                currentGroup.getCount() >= currentGroup.getMaxCount()) {
            modChangeListener.onError(
                    App.getApp().getString(R.string.mods_group_max_count_added));
            return;
        }

        viewMod.incCount();
        if (!currentModList.contains(viewMod)) currentModList.add(viewMod);
        modChangeListener.onModChanged(viewMod);
        modChangeListener.onModCountChanged(calcModCount(currentModList));
    }

    /**
     * The total is the sum of used counts across the current list.
     */
    private static double calcModCount(List<ViewMod> modList) {
        double result = 0;
        for (ViewMod mod : modList) {
            result += mod.getUsedCount();
        }
        return result;
    }

    public void removeMod(ViewMod viewMod) {
        // Removing a modifier that is not in use does nothing and sends no callbacks.
        if (viewMod.getUsedCount() == 0) return;
        viewMod.decCount();
        if (viewMod.getUsedCount() == 0) {
            currentModList.remove(viewMod);
        }
        modChangeListener.onModChanged(viewMod);
        modChangeListener.onModCountChanged(calcModCount(currentModList));
    }

    public void fullRemoveMod(ViewMod viewMod) {
        // Drops the mod from the current list and resets its used count; listeners get its
        // old position.
        int index = currentModList.indexOf(viewMod);
        // A modifier that is not in the list causes no callback. Only onModRemoved is sent here,
        // not onModCountChanged.
        if (index != -1) {
            currentModList.remove(viewMod);
            viewMod.setUsedCount(0);
            modChangeListener.onModRemoved(index);
        }
    }

    public void selectGroup(ViewModGroup group) {
        currentGroup = group;
        // Passing null returns the display to the flat list.
        if (currentGroup != null) {
            displayedModList = currentGroup.getModsList();
        } else {
            displayedModList = rootModList;
        }
        modChangeListener.onModListChanged(displayedModList);
    }

    /**
     * Можно ли соохранить орден?
     */
    public boolean applyChanges() {
        // Переформировать массив модов и установить ордеру
        // Все котегории добавлены?
        for (ViewModGroup modGroup : modGroupList) {
            // The first group below its minimum is reported by name, and the method returns before
            // any child is modified.
            if (modGroup.getMinCount() > modGroup.getCount()) {
                modChangeListener.onError(
                        String.format(
                                App.getApp().getString(R.string.group_not_full),
                                modGroup.getName()));
                return false;
            }
        }


        double modCount = calcModCount(currentModList);
        // The total must reach minMods and, when maxMods is above 0, stay at or under it. The
        // message depends on whether the flat list is empty.
        if (modCount < orderItem.getMinMods() ||
                (modCount > orderItem.getMaxMods() && orderItem.getMaxMods() > 0)) {
            if (rootModList.isEmpty()) {
                modChangeListener.onError(String.format(
                        App.getApp().getString(R.string.mods_not_correct)));
            } else {
                modChangeListener.onError(
                        App.getApp().getString(R.string.not_enough_mods));
            }

            return false;
        }

        // Переформирование списка модов позиции
        List<NamedOrderItem> resultList = new ArrayList<>();

        // Все позиции с аттрибутом Отмена - в список resultList и дальше их игнорировать
        for (NamedOrderItem item : orderItem.getChildren()) {
            // Already-canceled children are kept first, unchanged, and skipped by every later
            // step.
            if (item.getStatus() == OrderItemStatus.CANCELED.getNumber()) {
                resultList.add(item);
            }
        }

        // Список всех детей для последующей отмены
        List<NamedOrderItem> cancelingList = new ArrayList<>(orderItem.getChildren());

        // For each modifier in use, the first non-canceled child with the same id takes the whole
        // used count. Example: children A and B both belong to X with counts 1 and 2, and X is
        // used 3 times. A's count becomes 3 and its sum is recomputed, while B is never matched
        // and gets canceled below.
        for (ViewMod mod : currentModList) {
            double useCount = mod.getUsedCount();
            for (NamedOrderItem child : orderItem.getChildren()) {
                if (child.getStatus() == OrderItemStatus.CANCELED.getNumber())
                    continue;
                if (child.getModId().equals(mod.getId())) {
                    if (useCount > 0) {
                        //изменить количество
                        child.setCount(useCount);
                        child.setTotalSum(child.getCount() * child.getPrice());
                        resultList.add(child);
                        // Zeroing the remainder means no new child is created for this modifier.
                        useCount = 0;
                    } else {
                        // Отменить
                        child.setStatus(OrderItemStatus.CANCELED.getNumber());
                        child.setDone(true);
                        resultList.add(child);
                    }
                    // A matched child leaves cancelingList so the final loop does not cancel it.
                    cancelingList.remove(child);
                    break;
                }
            }
            // Any remaining count becomes new children. With grouping on, one item carries the
            // whole count; otherwise one item is created per unit, so a used count of 2 makes two
            // modToOrderItem calls.
            if (SharedPrefsHelper.get().isGroupSimilarDishes()) {
                if (useCount > 0)
                    resultList.add(ModsHelper.modToOrderItem(orderItem, mod.getMod(), useCount));
            } else {
                while (useCount > 0) {
                    resultList.add(ModsHelper.modToOrderItem(orderItem, mod.getMod()));
                    useCount--;
                }
            }
        }

        // Children no modifier claimed are canceled and marked done but kept in the list rather
        // than dropped. The canceled-status skip avoids adding the children kept at the start a
        // second time.
        for (NamedOrderItem child : cancelingList) {
            if (child.getStatus() == OrderItemStatus.CANCELED.getNumber())
                continue;
            // Отменить
            child.setStatus(OrderItemStatus.CANCELED.getNumber());
            child.setDone(true);
            resultList.add(child);
        }

        // The item's children are replaced only after every check has passed.
        orderItem.setChildren(resultList);
        return true;
    }

    public double getModsCount() {
        return calcModCount(currentModList);
    }

    /**
     * The live list is returned, so changes to it alter the flat list or the selected group's list
     * itself.
     */
    public List<ViewMod> getDisplayedModList() {
        return displayedModList;
    }

    public List<ViewModGroup> getModGroups() {
        return modGroupList;
    }

    public List<ViewMod> getCurrentModsList() {
        return currentModList;
    }

}
