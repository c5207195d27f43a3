/*
 * Holds the menu browsing state for a MenuView: the menu tree loaded from the database, the
 * navigation path in roots, the current groups and items, and an optional text filter. Most
 * changes run on one single-thread executor, which runs loads, navigation, filtering and entity
 * updates in turn, each ending by pushing lists to the view through updateLists. setView attaches
 * the view and registers on the EventBus, and a null view unregisters it. Menu item events reload
 * that item and splice it into the tree.
 */
package ru.wellalix.rest.restaurant.ui.order;

import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.db.entities.Product;
import ru.wellalix.rest.restaurant.util.CommonUtils;
import ru.wellalix.rest.restaurant.util.Predicate;
import ru.wellalix.restart.waiter.sync.signals.EntityEvent;

public class MenuPresenter {
  public static final String LOG_TAG = "MenuPresenter";

  private ExecutorService background;

  private boolean isFiltered;
  private String queryText;
  private List<GroupMenuItem> filteredItems;
  private List<GroupMenuItem> items;
  private List<GroupMenuItem> groups;
  private LinkedList<GroupMenuItem> roots;
  private GroupMenuItem rootItem;
  private GroupMenuItem selectedGroup;

  private String menuId;
  private String menuName;

  private MenuView view;

  private EventBus eventBus;

  /**
   * Loading starts at once for the menu id stored in preferences; if no view is attached yet,
   * setView pushes the lists later.
   */
  public MenuPresenter() {
    background = Executors.newSingleThreadExecutor();
    roots = new LinkedList<>();
    groups = new LinkedList<>();
    eventBus = EventBus.getDefault();
    SharedPrefsHelper prefs = SharedPrefsHelper.get();
    menuId = prefs.getCurrentMenuId();
    background.execute(() -> loadMenu(menuId));
  }

  /**
   * Builds a fresh tree and sorts its top groups by position. roots is reset to empty, so
   * navigation restarts at the top level after each load.
   */
  private void loadMenu(String newMenuId) {
    List<GroupMenuItem> list = DBFunctions.newInstance(DBHelper.getInstance()).getContentForMenu(newMenuId);
    // If no menu matches the id, the previous menu name stays.
    for (Menu menu : DBFunctions.newInstance(DBHelper.getInstance()).getOnlyMenuList()) {
      if (menu.getId().equals(newMenuId)) {
        setMenuName(menu.getName());
        break;
      }
    }
    rootItem = new GroupMenuItem();
    rootItem = CommonUtils.menuListToTree(list, rootItem);
    Collections.sort(rootItem.getGroupMenuItems(), GroupMenuItem.COMPARATOR_BY_POS);
    roots = new LinkedList<>();
    groups = rootItem.getGroupMenuItems();
    items = rootItem.getMenuItems();
    if (view != null) {
      updateLists();
    }
  }

  private void setMenuName(String name) {
    this.menuName = name;
    if(view != null){
      view.setMenuTitle(name);
    }
  }

  /**
   * Title and lists are pushed before registering for events; passing null only unregisters.
   */
  public void setView(MenuView view) {
    this.view = view;
    if (view != null) {
      view.setMenuTitle(menuName);
      updateLists();
      eventBus.register(this);
    } else {
      eventBus.unregister(this);
    }
  }

  /**
   * Needs an attached view, since it calls the view without a null check.
   */
  public void menuCreated() {
    view.setQueryText(isFiltered, queryText);
  }

  /**
   * Runs on the calling thread, not the executor: it clears the path and shows the top level.
   */
  public void selectRoot() {
    roots.clear();
    groups = rootItem.getGroupMenuItems();
    items = rootItem.getMenuItems();
    updateLists();
  }

  /**
   * A position inside roots means a path row was tapped: with roots [A, B, C], tapping B at
   * position 1 pops C and shows B's children. Otherwise a group with subgroups is pushed and
   * entered, and a group without subgroups is marked selected and only its items are shown.
   */
  public void selectGroup(int position, GroupMenuItem item) {
    background.execute(() -> {
      selectedGroup = null;
      if (position < roots.size()) {
        while (roots.getLast() != item && roots.size() > 0) {
          roots.removeLast();
        }
        groups = roots.getLast().getGroupMenuItems();
        items = roots.getLast().getMenuItems();
      } else {
        if (!item.getGroupMenuItems().isEmpty()) {
          roots.add(item);
          groups = item.getGroupMenuItems();
          items = item.getMenuItems();
        } else {
          selectedGroup = item;
          items = item.getMenuItems();
        }
      }
      updateLists();
    });
  }

  private void updateLists() {
    MenuView view = this.view;
    if (view == null) {
      return;
    }
    // While filtering, the group list is emptied with no selection and only the matches are shown.
    if (isFiltered) {
      view.setMenuGroupsList(Collections.<GroupMenuItem>emptyList(), Collections.<GroupMenuItem>emptyList(), null);
      view.setMenuItemsList(filteredItems, isFiltered);
    } else {
      view.setMenuGroupsList(roots, groups, selectedGroup);
      view.setMenuItemsList(items, isFiltered);
    }
  }

  /**
   * The query is stored on the caller's thread, and the task reads the field when it runs. A
   * non-empty query first clears search comments on the old matches and then walks the whole tree;
   * an empty one closes the filter.
   */
  public void setFilterText(String query) {
    this.queryText = query;
    background.execute(() -> {
      if (!queryText.isEmpty()) {
        isFiltered = true;
        if (filteredItems != null) {
          for (GroupMenuItem it : filteredItems) {
            it.setCommentForSearch(null);
          }
        }
        Predicate<GroupMenuItem> pred = Predicate.MenuItemPredicateFactory.newInstance().create(queryText);
        filteredItems = new LinkedList<GroupMenuItem>();
        filterList(rootItem, filteredItems, pred);
      } else {
        closeFilter();
      }
      updateLists();
    });
  }

  /**
   * Depth first: a node's own items come before those of its subgroups, so matches follow tree
   * order.
   */
  private static void filterList(final GroupMenuItem root, final List<GroupMenuItem> target,
      final Predicate<GroupMenuItem> predicate) {
    for (GroupMenuItem item : root.getMenuItems()) {
      if (predicate.apply(item)) {
        target.add(item);
      }
    }
    for (GroupMenuItem item : root.getGroupMenuItems()) {
      filterList(item, target, predicate);
    }
  }

  /**
   * Does nothing when not filtering. Clearing the search comments makes MenuItemsAdapter hide the
   * comment line on those rows again.
   */
  public void closeFilter() {
    if (isFiltered) {
      isFiltered = false;
      if (filteredItems != null) {
        for (GroupMenuItem it : filteredItems) {
          it.setCommentForSearch(null);
        }
      }
      this.queryText = "";
      this.filteredItems = null;
      updateLists();
    }
  }

  /**
   * The menu is reloaded only when the chosen id is non-empty and differs from the current one.
   */
  public void requestMenu() {
    if (view != null) {
      view.showMenuDialog(it -> {
        if (!TextUtils.isEmpty(it) && !menuId.equals(it)) {
          menuId = it;
          background.execute(() -> loadMenu(menuId));
        }
      });
    }
  }

  /**
   * Only MENU_ITEM events are handled; other entity types are ignored.
   */
  @Subscribe
  public void handleEntityUpdate(EntityEvent event) {
    switch (event.getEntityType()) {
      case MENU_ITEM:
        handleMenuItemUpdate(event.getEntityId());
        break;
    }
  }

  /**
   * The item is read again with its product's fast code, image and comment. If it replaces a node
   * in the tree, the group list is refreshed when it is among the current groups, otherwise the
   * item list.
   */
  private void handleMenuItemUpdate(String menuItemId) {
    background.execute(() -> {
      DBFunctions dbf = DBFunctions.newInstance(DBHelper.getInstance());
      GroupMenuItem menuItem = dbf.getMenuItemById(menuItemId);
      Product product = dbf.getProductById(menuItem.getProdId());
      menuItem.setProductFastCode(product.getFastCode());
      menuItem.setImage(product.getImage());
      menuItem.setComment(product.getComment());
      MenuView view = this.view;
      if (replaceMenuItem(rootItem, menuItem) && view != null) {
        if (groups.contains(menuItem)) {
          view.setMenuGroupsList(roots, groups, selectedGroup);
        } else {
          view.setMenuItemsList(items, isFiltered);
        }
      }
    });
  }

  private static boolean replaceMenuItem(final GroupMenuItem rootItem, final GroupMenuItem replacement) {
    return replacement.isGroup() ? replaceMenuItemGroup(rootItem, replacement) : replaceItem(rootItem, replacement);
  }

  /**
   * Direct children are matched by id first, then subgroups are searched recursively until the
   * first match. The replacement takes over the old group's items and subgroups, so the subtree
   * survives, and the siblings are re-sorted by position.
   */
  private static boolean replaceMenuItemGroup(final GroupMenuItem rootItem, final GroupMenuItem replacement) {
    GroupMenuItem found = null;
    for (GroupMenuItem grp : rootItem.getGroupMenuItems()) {
      if (grp.getId().equals(replacement.getId())) {
        found = grp;
        break;
      }
    }
    if (found == null) {
      for (GroupMenuItem grp : rootItem.getGroupMenuItems()) {
        if (replaceMenuItemGroup(grp, replacement)) {
          return true;
        }
      }
      return false;
    }
    replacement.setMenuItems(found.getMenuItems());
    replacement.setGroupMenuItems(found.getGroupMenuItems());
    rootItem.getGroupMenuItems().remove(found);
    rootItem.getGroupMenuItems().add(replacement);
    Collections.sort(rootItem.getGroupMenuItems(), GroupMenuItem.COMPARATOR_BY_POS);
    return true;
  }

  /**
   * Same search as for groups, but over item lists; the replacement is added and the list
   * re-sorted, so the item keeps its place by position.
   */
  private static boolean replaceItem(final GroupMenuItem rootItem, final GroupMenuItem replacement) {
    GroupMenuItem found = null;
    for (GroupMenuItem item : rootItem.getMenuItems()) {
      if (item.getId().equals(replacement.getId())) {
        found = item;
        break;
      }
    }
    if (found == null) {
      for (GroupMenuItem grp : rootItem.getGroupMenuItems()) {
        if (replaceItem(grp, replacement)) {
          return true;
        }
      }
      return false;
    }
    List<GroupMenuItem> itemList = rootItem.getMenuItems();
    itemList.remove(found);
    itemList.add(replacement);
    Collections.sort(itemList, GroupMenuItem.COMPARATOR_BY_POS);
    return true;
  }
}
