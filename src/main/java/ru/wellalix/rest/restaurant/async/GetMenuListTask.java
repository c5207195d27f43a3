/*
 * Fetches the list of menus without their contents and shows one menu's name on a text view. The
 * list comes from the database when an update is forced or nothing is cached, and is then stored
 * in the cache; otherwise the cached list is reused.
 */
package ru.wellalix.rest.restaurant.async;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.AppCache;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.Menu;

public class GetMenuListTask extends AsyncTask<Void, Void, List<Menu>> {

    private final Context context;
    private final TextView button;
    private final String currentMenuId;
    private final boolean forceUpdate;

    public GetMenuListTask(Context context, TextView button, String currentMenuId, boolean forceUpdate){
        this.context = context;
        this.button = button;
        this.currentMenuId = currentMenuId;
        this.forceUpdate = forceUpdate;
    }

    @Override
    protected List<Menu> doInBackground(Void... params) {
        AppCache cache = App.getApp().getAppCache();
        List<Menu> list;

        // restoreMenuList is called again in the else branch, so the cache is read twice when it
        // is used.
        if (forceUpdate || cache.restoreMenuList() == null) {
            DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
            // получение только списка меню без содержимого
            list = dbFunctions.getOnlyMenuList();
            cache.storeMenuList(list);
        } else {
            list = cache.restoreMenuList();
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<Menu> result) {

        if (button != null){
            // With a current menu id, the first menu with that id names the button and the text
            // stays unchanged if none matches; with an empty id the first menu in the list is
            // shown.
            if (!currentMenuId.isEmpty()) {
                for (Menu menu : result) {
                    if (menu.getId().equals(currentMenuId)) {
                        button.setText(menu.getName());
                        break;
                    }
                }
            }
            else
                button.setText(result.get(0).getName());
        }
    }
}
