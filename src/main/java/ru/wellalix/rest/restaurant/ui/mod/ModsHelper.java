/*
 * Static helpers for modifier editing: counting mods per group and in total, building the child
 * order item for a chosen mod, and checking the item's and groups' limits before adding a mod and
 * before finishing. Group counts come from the order item's children and are then used by both
 * limit checks.
 */
package ru.wellalix.rest.restaurant.ui.mod;

import android.util.Pair;

import java.util.List;

import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.FullModGrp;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItemStatus;
import ru.wellalix.rest.restaurant.util.CalcUtils;
import ru.wellalix.rest.restaurant.util.CommonUtils;
import ru.wellalix.rest.restaurant.util.TimeUtils;

public class ModsHelper {
    /**
     * Resets every group count to zero, then for each non-cancelled item increments the first
     * group that contains its mod. A mod listed in several groups counts only toward the first,
     * and items matching no group are not counted.
     */
    static void initGroups(List<FullModGrp> groups, List<NamedOrderItem> items) {
        for (FullModGrp group : groups) {
            group.setCount(0);
        }
        for (NamedOrderItem item : items) {
            if (item.getStatus() == OrderItemStatus.CANCELED.getNumber()) {
                continue;
            }
            boolean inGroup = false;
            for (FullModGrp group : groups) {
                for (Mod mod : group.getModsList()) {
                    if (mod.getId().equals(item.getModId())) {
                        group.setCount(group.getCount() + 1);
                        inGroup = true;
                        break;
                    }
                }
                if (inGroup) break;
            }
        }
    }

    /**
     * Counts only NEW items, whereas initGroups counts every item that is not cancelled.
     */
    static int getModsCount(List<NamedOrderItem> items) {
        int count = 0;
        for (NamedOrderItem item : items) {
            if (item.getStatus() == OrderItemStatus.NEW.getNumber())
                count++;
        }
        return count;
    }

    public static NamedOrderItem modToOrderItem(NamedOrderItem rootItem, Mod mod) {
        return modToOrderItem(rootItem, mod, 1);
    }

    /**
     * Builds a NEW child item with a fresh GUID whose parent is the root item, copying order,
     * menu, product, tax and course settings from the root. Under a TYPE_4 root with a positive
     * price the mod is free; otherwise it costs its own price times count, for example 50 × 2 =
     * 100.
     */
    public static NamedOrderItem modToOrderItem(NamedOrderItem rootItem, Mod mod, double count) {
        NamedOrderItem modItem = new NamedOrderItem();
        modItem.setId(CommonUtils.generateGUID());
        modItem.setCount(count);
        modItem.setDateAdd(TimeUtils.getCurrentTime());
        modItem.setMod(mod);
        modItem.setMenuId(rootItem.getMenuId());
        modItem.setOrderId(rootItem.getOrderId());
        modItem.setModId(mod.getId());
        modItem.setParentId(rootItem.getId());
        modItem.setProdId(rootItem.getProdId());
        modItem.setProductName(mod.getName());
        modItem.setRowProdCount(mod.getProdCount());
        modItem.setRowProdId(mod.getProdId());
        modItem.setStatus(OrderItemStatus.NEW.getNumber());
        modItem.setTaxId(rootItem.getTaxId());
        modItem.setCourseNum(rootItem.getCourseNum());
        modItem.setCourseDelay(rootItem.getCourseDelay());
        if (rootItem.getType() == NamedOrderItem.TYPE_4 && rootItem.getPrice() == 0) {
            modItem.setPrice(mod.getPrice());
            modItem.setTotalSum(mod.getPrice() * count);
        } else if (rootItem.getType() == NamedOrderItem.TYPE_4 && rootItem.getPrice() > 0) {
            modItem.setPrice(0);
            modItem.setTotalSum(0);
        } else {
            modItem.setPrice(mod.getPrice());
            modItem.setTotalSum(mod.getPrice() * count);
        }
        // Only for a mod linked to a product. When the pair's flag is true, its value is used as
        // the minimum price directly; when false, the value multiplies the item's price, for
        // example 100 × 0.5 = 50.
        if (!modItem.getRowProdId().isEmpty()) {
            DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
            Pair<Double, Boolean> prodPrice = dbFunctions.getProductMinPrice(modItem.getRowProdId());
            modItem.setMinPrice(prodPrice.second ? prodPrice.first : modItem.getPrice() * prodPrice.first);
            modItem.setMenuPrice(CalcUtils.calcMinPrice(modItem.getPrice(), prodPrice));
        }
        return modItem;
    }

    /**
     * A maxMods of 0 means no limit.
     */
    static boolean canAddNonGroupMods(NamedOrderItem orderItem, List<FullModGrp> groups) {
        if (orderItem.getMaxMods() == 0) {
            return true;
        }
        if (groups.size() == 0 && orderItem.getMaxMods() > getModsCount(orderItem.getChildren())) {
            return true;
        }
        // With groups present, compares the room left after all group minimums with the minimums
        // still unmet. For example, max 5, group minimums 1 and 2 (sum 3) and counts 1 and 0 (sum
        // 1) give 2 > 2, which is false.
        int minSum = 0;
        int countSum = 0;
        for (FullModGrp group : groups) {
            minSum += group.getMinCount();
            countSum += group.getCount();
        }
        return orderItem.getMaxMods() - minSum > minSum - countSum;
    }

    /**
     * Every group that uses a range must reach its minimum count, and the item must have at least
     * minMods NEW children; groups without a range are not checked.
     */
    public static boolean canFinishEditing(NamedOrderItem orderItem, List<FullModGrp> groups) {
        boolean canFinish = true;
        for (FullModGrp group : groups) {
            if (group.isUseRange() && group.getMinCount() > group.getCount())
                canFinish = false;
        }
        return orderItem.getMinMods() <= getModsCount(orderItem.getChildren()) && canFinish;
    }
}
