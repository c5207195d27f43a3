/*
 * Connects the order logic, the menu logic and the menu back stack to a MenuView. The constructor
 * subscribes to order-item changes, back-stack size and menu-logic callbacks, and setView then
 * pushes the current state to the view. The current menu group becomes a list of CountedMenuItem
 * with counts taken from the order, and later order changes recount it in place and refresh only
 * the rows whose counts changed. Adding an item, undoing the last back-stack entry and loading
 * courses run on one background thread. While an item is being added, the AddOperationListener
 * callbacks block on a one-slot queue until the view's dialog answers.
 */
package ru.wellalix.restart.waiter.ui.phone.order.menu;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.restart.waiter.logic.ValueChangedListener;
import ru.wellalix.restart.waiter.logic.menu.MenuBackStack;
import ru.wellalix.restart.waiter.logic.menu.MenuLogic;
import ru.wellalix.restart.waiter.logic.menu.MenuUtils;
import ru.wellalix.restart.waiter.logic.order.AddOperationListener;
import ru.wellalix.restart.waiter.logic.order.OrderItemsListener;
import ru.wellalix.restart.waiter.logic.order.OrderLogic;
import ru.wellalix.restart.waiter.ui.phone.order.mods.ModActivity;

public class MenuPresenter implements OrderItemsListener, ValueChangedListener<Integer> {
    private OrderLogic orderLogic;
    private MenuView view;
    /**
     * A single thread runs queued tasks one at a time in submission order, so while an add waits
     * on a dialog, later back-stack or course tasks wait behind it.
     */
    private Executor background = Executors.newSingleThreadExecutor();
    private MenuBackStack menuBackStack;
    private List<NamedOrderItem> orderItems;
    private MenuLogic menuLogic;
    private List<CountedMenuItem> countedMenuItems;
    private DBFunctions dbFunctions;
    /**
     * Loaded once in the constructor and reused every time the current items are rebuilt.
     */
    private List<String> prodIdsHaveModificators;

    MenuPresenter(OrderLogic orderLogic, MenuLogic menuLogic, MenuBackStack menuBackStack) {
        this.orderLogic = orderLogic;
        this.menuLogic = menuLogic;
        this.menuBackStack = menuBackStack;
        // Listeners are registered before any view is attached; currentItemsChanged, updateView
        // and onValueChanged skip their work while view is null.
        menuBackStack.getSize().addListener(this);

        orderLogic.addOrderItemsListener(this);
        orderItems = orderLogic.getItemList();
        dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
        menuLogic.addCurrentMenuItemsListener(this::currentItemsChanged);
        menuLogic.setOnNavigationChangedListener(this::onNavigationChanged);
        menuLogic.setOnMenuChangedListener(this::updateView);
        prodIdsHaveModificators = dbFunctions.getProdIdsHaveModificators();
    }

    public void setView(MenuView view) {
        this.view = view;
        updateView();
    }

    /**
     * If a counted list exists, navigation and items are pushed again. Otherwise the menu logic is
     * asked to select the root group, since there is no list to show yet. The back-stack button
     * state follows the size (0 means empty), and courses are enabled only for a coursed order
     * that is not fast food.
     */
    private void updateView() {
        if (view != null) {
            if (menuLogic.getCommonGroups() != null) {
                view.setCommonGroups(menuLogic.getCommonGroups());
            }
            if (countedMenuItems != null) {
                onNavigationChanged(menuLogic.getNavigation());

                view.setCurrentItems(countedMenuItems);
            } else {
                menuLogic.selectRootGroup();
            }
            view.setBackStackEmpty(menuBackStack.getSize().getValue() == 0);
            view.setCourseEnabled(!orderLogic.isFastFood() && orderLogic.isOrderCoursed());

        }
    }

    /**
     * Uses view without a null check, so it must be called after setView.
     */
    void selectRootGroup() {

        menuLogic.selectRootGroup();
        view.hideRedactModsButton(true);
    }

    void selectCommonGroup(GroupMenuItem group) {
        menuLogic.selectCommonGroup(group);
        view.hideRedactModsButton(true);
    }

    /**
     * A null new list is ignored and the previous counted list is kept. Counts come from
     * orderItems, and modifier data is filled using the product ids loaded once in the
     * constructor.
     */
    private void currentItemsChanged(List<GroupMenuItem> oldValue, List<GroupMenuItem> newValue) {
        if (view == null || newValue == null) return;
        countedMenuItems = MenuUtils.buildCountedMenuItemList(newValue, orderItems);
        countedMenuItems = MenuUtils.handleWithModificators(dbFunctions, countedMenuItems, prodIdsHaveModificators);
        view.setCurrentItems(countedMenuItems);
    }

    private void onNavigationChanged(List<GroupMenuItem> groupDescItems) {
        // An empty navigation path means the root level, so no common group stays highlighted.
        if (groupDescItems.size() == 0) {
            view.deselectCommonGroups();
        }
        view.setNavigation(groupDescItems);
    }

    /**
     * Three cases: a group that is also a common group is selected and highlighted as a common
     * group; any other group is opened; a product is added to the order unless it is stopped, in
     * which case an error is shown and nothing is added.
     */
    void selectMenuItem(GroupMenuItem menuItem) {
        if (menuItem.isGroup()) {
            if (menuLogic.getCommonGroups().contains(menuItem)) {
                menuLogic.selectCommonGroup(menuItem);
                view.selectCommonGroup(menuItem);
            } else {
                menuLogic.selectGroup(menuItem);
            }
        } else {
            if (menuItem.isStopped()) {
                view.showError(App.getApp().getString(R.string.menu_item_in_top_list));
                return;
            }
            // The add runs on the background executor, so the blocking dialog callbacks below wait
            // there and not in this call.
            background.execute(() -> orderLogic.addItem(menuItem, createAddOperationListener()));

        }
    }

    private AddOperationListener createAddOperationListener() {


        return new AddOperationListener() {


            @Override
            public void onError(String msg) {
                view.showError(msg);
            }

            @Override
            public double getPrice() {
                // A one-slot queue hands the dialog answer from the view callback to the waiting
                // caller; take() blocks the calling thread until the callback puts the answer.
                ArrayBlockingQueue<String> queue = new ArrayBlockingQueue<>(1);
                view.showPriceDialog(s -> {
                    try {
                        queue.put(s);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                });
                try {
                    // The answer is parsed as a number, and -1 means no price was given: "250"
                    // returns 250.0, while "-1" returns NaN, as does an interrupt while waiting. A
                    // non-numeric answer makes Double.valueOf throw NumberFormatException out of
                    // this method.
                    double price = Double.valueOf(queue.take());
                    if (price != -1) {
                        return price;
                    } else {
                        return Double.NaN;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return Double.NaN;
            }

            @Override
            public int getGuestNum() {
                ArrayBlockingQueue<String> queue = new ArrayBlockingQueue<>(1);
                // The dialog is opened with the current guest count. The answer is parsed with
                // Integer.valueOf, and -1 is returned if the wait is interrupted.
                view.showGuestNumDialog(orderLogic.getGuestCount(), s -> {
                    try {
                        queue.put(s);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                });
                try {
                    return Integer.valueOf(queue.take());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return -1;


            }

            @Override
            public int getModsForItem(NamedOrderItem newItem) {
                ArrayBlockingQueue<Integer> queue = new ArrayBlockingQueue<>(1);
                // Returns the mod editor's result code as given; -1 is returned only when the wait
                // is interrupted.
                view.showModEditor(newItem, (op) -> {
                    try {
                        queue.put(op);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                });
                try {
                    int ret = queue.take();
                    return ret;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return -1;


            }

        };
    }

    /**
     * Removes only the order-items and back-stack size listeners; call this when the screen goes
     * away so order changes stop reaching the view.
     */
    void destroy() {
        orderLogic.removeOrderItemsListener(this);
        menuBackStack.getSize().removeListener(this);
    }

    @Override
    public void onHaveItemsForServe(boolean has) {

    }

    @Override
    public void onListChanged(List<NamedOrderItem> items) {
        // The stored list is used when currentItemsChanged rebuilds the counted list; the recount
        // itself reads orderLogic.getItemList().
        orderItems = items;
        updateListCounts();
    }

    @Override
    public void onItemChanged(int n, OrderItem item) {
        updateListCounts();
    }

    @Override
    public void onItemAdded(int n, OrderItem item) {
        updateListCounts();
    }

    @Override
    public void onItemRemoved(int n, OrderItem item) {
        updateListCounts();
    }

    @Override
    public void onItemSwaped(int n, NamedOrderItem item) {
        updateListCounts();
    }

    @Override
    public void onItemReserveFailed(int n, NamedOrderItem orderItem) {
    }

    @Override
    public void onItemCanEditMods(int position, NamedOrderItem item, boolean has_mods) {
        // With modifiers, the edit button opens the mod editor for this item and hides itself once
        // the editor returns; without them, the button is hidden.
        if (has_mods) {
            view.showRedactModsButton(() -> {
                view.showModEditor(item, integer -> {
                    view.hideRedactModsButton(true);
                    // Only RESULT_CODE_CHANGED from the editor swaps in the item with its changed
                    // modificators.
                    if (integer == ModActivity.RESULT_CODE_CHANGED) {
                        orderLogic.swapItem(item);
                        Log.i("MenuPresenter", "item mods changed: " + item.getProductName());
                    }
                });
            });
        } else {
            view.hideRedactModsButton(true);
        }
    }

    /**
     * Without a counted list there is nothing to recount. Zero-count copies are built, then summed
     * from every order item that is not cancelled and has the same product id. The copies are
     * compared with the shown items position by position, and only differing items are updated in
     * place and reported. Example: shown counts A=1, B=0, and the order holds A twice and one
     * cancelled B; the new counts are A=2, B=0, so only A is updated and reported.
     */
    private void updateListCounts() {
        if (countedMenuItems == null) return;

        List<CountedMenuItem> newItems = new ArrayList<>();
        for (CountedMenuItem countedMenuItem : countedMenuItems
                ) {

            CountedMenuItem item = new CountedMenuItem(countedMenuItem.getGroupMenuItem(), 0);

            newItems.add(item);
        }
        for (CountedMenuItem item : newItems) {
            for (NamedOrderItem orderItem : orderLogic.getItemList()) {
                if (orderItem.getStatus() == OrderItem.STATUS_CANCELED) continue;
                if (item.getProdId().equals(orderItem.getProdId())) {
                    item.setCount(item.getCount() + orderItem.getCount());
                }
            }
        }

        Set<CountedMenuItem> changes = new HashSet<>();

        for (int i = 0; i < countedMenuItems.size(); i++) {
            CountedMenuItem srcItem = countedMenuItems.get(i);
            CountedMenuItem newItem = newItems.get(i);
            // Existing objects are updated rather than replaced, and each changed item is
            // collected in a set before the view is notified.
            if (srcItem.getCount() != newItem.getCount()) {
                srcItem.setCount(newItem.getCount());
                changes.add(srcItem);
            }
        }
        for (CountedMenuItem changedItem : changes) {
            view.notifyItemChanged(changedItem);
        }
    }

    void onMenuBackStack() {
        // Runs on the background executor; the size listener registered in the constructor then
        // calls onValueChanged.
        background.execute(() -> menuBackStack.abortLast());

    }

    @Override
    public void onValueChanged(Integer oldValue, Integer newValue) {
        if (view != null) {
            view.setBackStackEmpty(newValue == 0);
        }
    }

    public void onCourseClick() {
        // Queued on the same single background thread, so it waits behind any add still pending.
        background.execute(() -> orderLogic.getCoursesList());
    }

    public void onItemDescriptionCall(CountedMenuItem countedMenuItem) {
        // Groups are skipped; for products the record is looked up by product id through a new
        // DBFunctions instance.
        if (countedMenuItem.isGroup()) return;
        DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());


        functions.getProductById(countedMenuItem.getProdId());
    }
}
