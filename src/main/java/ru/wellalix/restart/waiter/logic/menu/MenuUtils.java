/*
 * Helpers that prepare menu entries for display. buildCountedMenuItemList pairs each entry with
 * the summed count of its matching order items. handleWithModificators marks entries whose
 * product, or any ancestor product, has modifiers. filterOnlyItems drops groups from a list.
 */
package ru.wellalix.restart.waiter.logic.menu;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.Product;
import ru.wellalix.restart.waiter.ui.phone.order.menu.CountedMenuItem;

public class MenuUtils {
    /**
     * The output keeps the size and order of the input. Each entry is matched to order items by
     * product id, and a null order list gives every entry a count of 0. For example, lines of 2
     * and 1 for the same product plus a canceled line of 3 give a count of 3.
     */
    public static List<CountedMenuItem> buildCountedMenuItemList(List<GroupMenuItem> menuItems, List<NamedOrderItem> orderItems) {
        List<CountedMenuItem> result = new ArrayList<>(menuItems.size());
        for (GroupMenuItem item : menuItems) {
            double itemCount = 0;
            if (orderItems != null){
                for (OrderItem orderItem : orderItems) {
                    // позиции со статусом 3 не учитываются
                    if (orderItem.getStatus() != OrderItem.STATUS_CANCELED && item.getProdId().equals(orderItem.getProdId())) {
                        itemCount += orderItem.getCount();
                    }
                }
            }
            result.add(new CountedMenuItem(item, itemCount));
        }

        return result;
    }

    /**
     * Для всех элементов, в дереве которых есть как минимум один
     * элемент, который имеет модификаторы, заполняет в CountedMenuItem
     * поле hasMofificators
     */
    public static List<CountedMenuItem> handleWithModificators(DBFunctions functions, List<CountedMenuItem> menuItems, List<String> prodIdsWithModificators) {
        for (CountedMenuItem item : menuItems) {
            boolean hasModificators = false;
            if (prodIdsWithModificators.contains(item.getProdId())) {
                hasModificators = true;
            } else {
                hasModificators = checkParentHasModificator(functions, prodIdsWithModificators, item.getProdId());
            }

            item.setHasModificators(hasModificators);
        }

        return menuItems;
    }

    /**
     * Walks up the product's parent chain recursively and stops with false at a null or empty id.
     * For example, product P with parent G, whose parent H is listed, returns true after two
     * lookups.
     */
    private static boolean checkParentHasModificator(DBFunctions functions, List<String> prodIdsWithModificators, String prodId) {
        if (TextUtils.isEmpty(prodId)) {
            return false;
        }

        Product product = functions.getProductById(prodId);
        if (prodIdsWithModificators.contains(product.getParentId())) {
            return true;
        }

        return checkParentHasModificator(functions, prodIdsWithModificators, product.getParentId());
    }

    /**
     * Keeps the entries whose isGroup is false, in their original order, in a new list.
     */
    public static List<GroupMenuItem> filterOnlyItems(List<GroupMenuItem> itemsAndGroups) {
        List<GroupMenuItem> onlyItems = new ArrayList<>();
        for (GroupMenuItem item : itemsAndGroups) {
            if (!item.isGroup()) {
                onlyItems.add(item);
            }
        }
        return onlyItems;
    }
}
