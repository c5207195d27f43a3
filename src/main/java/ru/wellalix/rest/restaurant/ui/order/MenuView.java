/*
 * Contract through which the presenter pushes menu state to the screen: path and groups with the
 * selection, items with the filter flag, query text, title, and a menu chooser whose callback
 * returns the chosen menu id.
 */
package ru.wellalix.rest.restaurant.ui.order;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.util.Callback;

public interface MenuView {

  void setMenuGroupsList(List<GroupMenuItem> roots, List<GroupMenuItem> groups, GroupMenuItem selected);

  void setMenuItemsList(List<GroupMenuItem> items, boolean isFiltered);

  void updateItemList(List<GroupMenuItem> items);

  void updateGroupList(List<GroupMenuItem> roots);

  void setQueryText(boolean isFiltered, String query);

  void showMenuDialog(Callback<String> callback);

  void setMenuTitle(String menuName);

}
