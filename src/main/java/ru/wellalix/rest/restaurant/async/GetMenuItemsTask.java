/*
 * Builds the contents of one menu off the main thread and shows its items. doInBackground reads
 * the menu's rows from the database, folds them into a tree under a new empty root group and sorts
 * the root's groups by position. onPostExecute passes only the root's own menu items to the items
 * adapter, and only when a context was supplied.
 */
package ru.wellalix.rest.restaurant.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Collections;

import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.ui.order.MenuGroupAdapter;
import ru.wellalix.rest.restaurant.ui.order.MenuItemsAdapter;
import ru.wellalix.rest.restaurant.util.CommonUtils;

public final class GetMenuItemsTask extends AsyncTask<Void,Void,GroupMenuItem>{

    private final Context context;
    private final MenuGroupAdapter menuGroupAdapter;
    private final MenuItemsAdapter menuItemsAdapter;
    private final String menuId;

    public GetMenuItemsTask(final Context context, final String menuId, final MenuGroupAdapter menuGroupAdapter, final MenuItemsAdapter menuItemsAdapter) {
        this.context = context;
        this.menuId = menuId;
        this.menuGroupAdapter = menuGroupAdapter;
        this.menuItemsAdapter = menuItemsAdapter;
    }

    @Override
    protected GroupMenuItem doInBackground(Void... params) {
        // menuListToTree gets a fresh GroupMenuItem as root, so each run builds its tree apart
        // from earlier runs.
        GroupMenuItem rootMenuItem = CommonUtils.menuListToTree(DBFunctions.newInstance(DBHelper.getInstance()).getContentForMenu(menuId), new GroupMenuItem());
        Collections.sort(rootMenuItem.getGroupMenuItems(), GroupMenuItem.COMPARATOR_BY_POS );
        return rootMenuItem;
    }

    @Override
    protected void onPostExecute(GroupMenuItem result) {
        if (context != null) {
            menuItemsAdapter.setList(result.getMenuItems());
        }
    }
}
