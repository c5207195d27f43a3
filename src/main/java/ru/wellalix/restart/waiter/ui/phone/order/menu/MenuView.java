/*
 * Callbacks the menu presenter uses to update lists, breadcrumbs, progress, dialogs, the
 * modifier-edit button and course controls.
 */
package ru.wellalix.restart.waiter.ui.phone.order.menu;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.util.Action0;
import ru.wellalix.rest.restaurant.util.Action1;

public interface MenuView {
    void setCommonGroups(List<GroupMenuItem> commonGroups);

    void setProgress(boolean flag);

    void setNavigation(List<GroupMenuItem> listNavigation);

    void notifyItemChanged(CountedMenuItem countedMenuItem);

    /**
     * The callback receives the chosen seat as text; MenuPresenterRest parses it and treats -1 as
     * cancel.
     */
    void showGuestNumDialog(int seats, Action1<String> callback);

    void showItemDescription(String name, String picture, String description);

    void openModifier(GroupMenuItem t, int seat);

    void showError(String message);

    void deselectCommonGroups();

    void setBackStackEmpty(boolean isEmpty);

    void selectCommonGroup(GroupMenuItem t);

    void showRedactModsButton(Action0 onClick);

    void hideRedactModsButton(boolean hide);

    /**
     * Called for modifier items that are added without auto choice, with the seat they went to.
     */
    void showRedactModsButton(GroupMenuItem t, int seat);

    void setCourseEnabled(boolean isCoursed);

    void showSelectCourseDialog(List<Integer> courses);

    /**
     * The callback receives the price as text; MenuPresenterRest treats -1 as no price.
     */
    void showPriceDialog(Action1<String> callback);

    void setCurrentItems(List<CountedMenuItem> countedMenuItemList);

    void showModEditor(NamedOrderItem t, Action1<Integer> onUpdated);
}
