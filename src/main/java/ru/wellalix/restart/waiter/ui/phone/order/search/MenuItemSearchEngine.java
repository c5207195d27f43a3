/*
 * Builds a list of menu items with their counts in the current order, then filters it by a search
 * query. The constructor computes the base list once. applyFilter derives a filtered list from the
 * base list and stores it as the current list, which getCurrentList returns until the next
 * applyFilter call.
 */
package ru.wellalix.restart.waiter.ui.phone.order.search;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.util.Predicate;
import ru.wellalix.rest.restaurant.util.UIUtils;
import ru.wellalix.restart.waiter.logic.menu.MenuUtils;
import ru.wellalix.restart.waiter.ui.phone.order.menu.CountedMenuItem;

public class MenuItemSearchEngine {
    private final Locale locale;
    private List<CountedMenuItem> baseList;
    private List<CountedMenuItem> currentList;

    public MenuItemSearchEngine(List<GroupMenuItem> menu, List<NamedOrderItem> orderItems) {
        // System locale used to lower-case item names and comments while matching.
        locale = Resources.getSystem().getConfiguration().locale;

        DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());

        // Ids of products that have modificators are read from the database and given to
        // MenuUtils, which adjusts the base list built from the menu and order rows.
        List<String> prodIds = dbFunctions.getProdIdsHaveModificators();
        baseList = MenuUtils.buildCountedMenuItemList(menu, orderItems);
        baseList = MenuUtils.handleWithModificators(dbFunctions, baseList, prodIds);
        // Until the first applyFilter call, the current list is the base list object itself.
        currentList = baseList;
    }

    public List<CountedMenuItem> applyFilter(String query) {
        List<CountedMenuItem> result = new ArrayList<>();

        if (TextUtils.isEmpty(query)) {
            // An empty or null query returns the base list object itself, not a copy.
            result = baseList;
        } else {
            query = query.toLowerCase();
            Predicate<CountedMenuItem> predicate = getPredicateForQuery(query, locale);

            for (CountedMenuItem item : baseList) {
                if (predicate.apply(item)) {
                    result.add(item);
                }
            }
        }

        currentList = result;

        return currentList;
    }

    public List<CountedMenuItem> getCurrentList() {
        return currentList;
    }

    public List<CountedMenuItem> getBaseList() {
        return baseList;
    }

    /**
     * A digits-only query matches when it appears in either fast code written as text, so "12"
     * matches fast code 312. Any other query matches the lower-cased name first and then the
     * lower-cased comment.
     */
    private static Predicate<CountedMenuItem> getPredicateForQuery(final String query, final Locale locale) {
        if (TextUtils.isDigitsOnly(query)) {
            return item -> {
                String countedMenuItemFastCode = String.valueOf(item.getFastCode());
                String menuItemFastCode = String.valueOf(item.getProductFastCode());
                return countedMenuItemFastCode.contains(query) || menuItemFastCode.contains(query);
            };
        } else
            return item -> {
                String rowName = item.getName().toLowerCase(locale);
                GroupMenuItem groupMenuItem = item.getGroupMenuItem();
                // Clears any highlight left by an earlier query before testing. A name match
                // leaves it null, and only a comment match sets a decorated comment, so
                // highlighting appears only for comment hits.
                groupMenuItem.setCommentForSearch(null);
                boolean success = rowName.contains(query);
                if (success) return true;

                String comment = item.getComment().toLowerCase(locale);
                if (comment.contains(query)) {
                    groupMenuItem.setCommentForSearch(UIUtils.decorateComment(comment, query));
                    return true;
                } else {
                    return false;
                }
            };
    }
}
