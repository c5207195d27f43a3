/*
 * Presenter for the order menu screen, driving a MenuView that may be null at any moment. getData
 * loads the menu groups off the main thread, builds a tree around selectedMenu and hands the view
 * the top-level groups. showMenu then fills the current list with counts of matching order rows,
 * along with the breadcrumb path up to the root. Taps on items branch by kind: groups navigate,
 * free-price items ask for a price, and other items may ask for a seat before posting EventAddItem
 * or opening modifier editing. The constructor subscribes to three RxBus events, and setView(null)
 * disposes of those subscriptions.
 */
package ru.wellalix.restart.waiter.ui.phone.order.menu;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.util.CommonUtils;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.base.BasePresenter;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventAddCourse;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventAddItem;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventChangeOrder;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventCountItems;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventRemoveItem;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventSelectMenu;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventSetCurrentCourse;

class MenuPresenterRest extends BasePresenter {
    /**
     * Index 0 holds selectedMenu as it was at load time, followed by its direct children; rebuilt
     * on each successful getData.
     */
    private List<GroupMenuItem> commonGroups = new ArrayList<>();
    /**
     * Breadcrumb path, nearest group first, rebuilt by showMenu.
     */
    private List<GroupMenuItem> listNavigation = new ArrayList<>();
    private MenuView view;
    private GroupMenuItem selectedMenu = new GroupMenuItem();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean isOrderStatusNew;
    /**
     * Captured once at construction; addNewItem asks App for the edit order again when it reads
     * the seat count.
     */
    private final FullOrder order;

    MenuPresenterRest(Context ctx, boolean isOrderStatusNew) {
        super(ctx);
        this.isOrderStatusNew = isOrderStatusNew;
        this.order = App.getApp().getEditOrder();
        // Recounts and redraws the current level, but only while a view is attached.
        disposables.add(RxBus.getInstance().getEvent(EventCountItems.class).subscribe(eventCountItems -> {
            if (view != null)
                showMenu();
        }));
        // Always reloads from the root; getData does its own view checks.
        disposables.add(RxBus.getInstance().getEvent(EventSelectMenu.class).subscribe(selectMenuGroup -> getData(true)));

        disposables.add(RxBus.getInstance().getEvent(EventChangeOrder.class).subscribe(eventNewOrderForCheckPresenter -> {
            if (view != null)
                view.setCourseEnabled(this.order.isCoursed());
        }));
    }

    /**
     * Passing null clears the constructor's subscriptions; attaching a new view afterwards does
     * not restore them.
     */
    public void setView(MenuFragment menuFragment) {
        this.view = menuFragment;
        if (menuFragment == null)
            disposables.clear();
    }

    /**
     * The success handler ignores the emitted list and reads children from selectedMenu, so the
     * tree step must run after the optional reset below. Each group passes through clearAll before
     * the tree is built.
     */
    public void getData(boolean needToSetupRootMenu) {
        if (view != null)
            view.setProgress(true);
        if (needToSetupRootMenu)
            this.selectedMenu = new GroupMenuItem();
        App.getApp().getMenuGroup(false)
                .toObservable()
                .flatMap(Observable::fromIterable)
                .map(GroupMenuItem::clearAll)
                .toList()
                .map(groupMenuItems -> CommonUtils.menuListToTree(groupMenuItems, MenuPresenterRest.this.selectedMenu))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groupMenuItemList -> {
                    commonGroups.clear();
                    commonGroups.add(MenuPresenterRest.this.selectedMenu);
                    commonGroups.addAll(MenuPresenterRest.this.selectedMenu.getGroupMenuItems());
                    if (view != null) {
                        view.setCommonGroups(commonGroups);
                        view.setProgress(false);
                    }
                }, throwable -> {
                    if (view != null) {
                        // The shown message comes from the cause of the error that parserError
                        // returns.
                        view.showError(parserError(throwable).getCause().getMessage());
                        view.setProgress(false);
                    }
                });
    }

    /**
     * Runs the order-row query on the calling thread, then builds the counted item list on the io
     * scheduler and delivers it on the main thread.
     */
    private void showMenu() {
        // blockingGet waits here for rows from getRowEditOrder(1) whose date-added is empty; their
        // count decides the back-stack state.
        final List<? extends OrderItem> list = App.getApp()
                .getRowEditOrder(1).toObservable().flatMap(Observable::fromIterable)
                .filter(orderItem -> orderItem.getDateAdd().isEmpty())
                .toList().blockingGet();

        // defer postpones buildCountedMenuItemList until subscription, so it runs on the io
        // thread; Observable.just alone would evaluate it on the caller.
        Observable.defer(() -> Observable.just(buildCountedMenuItemList(selectedMenu.getGroupsAndItemsMenu()))).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        countedMenuItemList -> {
                            if (view != null) {
                                view.setCurrentItems(countedMenuItemList);
                                // With no undated row the back stack is reported as empty.
                                if (list.size() == 0) {
                                    view.setBackStackEmpty(true);
                                } else {
                                    view.setBackStackEmpty(false);
                                }
                            }
                        },
                        throwable -> {
                            parserError(throwable);
                            if (view != null) {
                                view.showError(throwable.getMessage());
                            }
                        }
                );
        // The path is built synchronously, so it can reach the view before the item list arrives.
        listNavigation.clear();
        GroupMenuItem parent = selectedMenu;
        // Example: selectedMenu C with parent B, B with parent A, and A's parent has an empty id,
        // giving [C, B, A].
        while (!parent.getId().isEmpty()) {
            listNavigation.add(parent);
            parent = parent.getParentRef();
        }
        if (view != null)
            view.setNavigation(listNavigation);
        if (view != null)
            view.setCourseEnabled(order.isCoursed());

    }

    /**
     * Entry 0 of commonGroups is the group that was selected when getData last succeeded.
     */
    void selectRootGroup() {
        if (this.commonGroups.size() > 0) {
            selectCommonGroup(this.commonGroups.get(0));
        }
        if (view != null)
            view.deselectCommonGroups();
    }

    /**
     * Posts removal on the bus; view is used without a null check.
     */
    void onMenuBackStack() {
        RxBus.getInstance().post(new EventRemoveItem());
        view.hideRedactModsButton(true);
    }

    /**
     * Course numbers come from all edit-order rows plus order.getCourseNew, with zeros dropped,
     * duplicates removed and the rest sorted. Example: rows with courses 2, 0, 1, 2 and new course
     * 3 give [1, 2, 3]. No error handler is given.
     */
    void onCourseClick() {
        if (view != null) {
            Observable.concat(
                    App.getApp().getRowEditOrder().toObservable().flatMap(Observable::fromIterable)
                            .map(OrderItem::getCourseNum),
                    Observable.just(order.getCourseNew()))
                    .filter(num -> num != 0)
                    .distinct()
                    .toSortedList(Integer::compareTo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(courses -> {
                        if (view != null) {
                            view.showSelectCourseDialog(courses);
                        }
                    });
        }
    }

    void selectMenuItem(GroupMenuItem t) {
        if (t.isGroup()) {
            this.selectedMenu = t;
            showMenu();
            // A group whose parent id is empty is top-level, so it is also highlighted among the
            // common groups.
            if (view != null && t.getParentRef().getId().isEmpty()) {
                view.selectCommonGroup(t);
                view.hideRedactModsButton(true);
            }
        } else if (t.isFreePrice()) {
            this.view.showPriceDialog(s -> {
                double price = Double.valueOf(s);
                // The dialog reports -1 for no price; any other value is stored on the item before
                // adding it.
                if (price != -1) {
                    t.setPrice(price);
                    addNewItem(t);
                }
            });
        } else {
            addNewItem(t);
        }
    }

    /**
     * Stopped items are refused with a message. A seat is asked for only when the order has more
     * than one seat and App's guest-selection check passes for this order id; otherwise seat 1 is
     * used.
     */
    private void addNewItem(GroupMenuItem t) {
        if (t.isStopped()) {
            view.showError(App.getApp().getString(R.string.menu_item_in_top_list));
            return;
        }
        if (App.getApp().getEditOrder().getSeats() > 1
                && App.getApp().getSelectionGuestById(order.getId())) {
            this.view.showGuestNumDialog(App.getApp().getEditOrder().getSeats(), s -> {
                int seat = Integer.valueOf(s);
                // -1 from the guest dialog means no seat was chosen, and nothing is added.
                if (seat != -1) {
                    chooseIsModifier(t, seat);
                }
            });
        } else {
            chooseIsModifier(t, 1);
        }
    }

    /**
     * An auto-choice modifier opens the modifier editor and posts nothing here. Other modifiers
     * post the add and show the edit-mods button. Plain items hide that button and post the add.
     */
    private void chooseIsModifier(GroupMenuItem t, int seat) {
        if (t.isModifier()) {
            if (t.isAutoChoice()) {
                this.view.openModifier(t, seat);
            } else {
                RxBus.getInstance().post(new EventAddItem(t.getId(), seat));
                this.view.showRedactModsButton(t, seat);
            }
        } else {
            view.hideRedactModsButton(true);
            RxBus.getInstance().post(new EventAddItem(t.getId(), seat));
        }
    }


    /**
     * Fetches product details by product id and shows name, picture and description.
     */
    void onItemDescriptionCall(CountedMenuItem t) {
        Api.getApi().getProductInfo(t.getProdId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getProductInfoResponse -> {
                    if (view != null)
                        view.showItemDescription(getProductInfoResponse.getName()
                                , getProductInfoResponse.getPicture()
                                , getProductInfoResponse.getDescription());
                }, t1 -> {
                    if (view != null)
                        view.showError(parserError(t1).getCause().getMessage());
                });
    }

    /**
     * Same navigation as a group tap, but view is not null-checked.
     */
    void selectCommonGroup(GroupMenuItem selectCommonGroup) {
        this.selectedMenu = selectCommonGroup;
        showMenu();
        view.hideRedactModsButton(true);
    }

    /**
     * For each menu entry it counts rows from getRowEditOrder(1) with the same product id,
     * including dated rows, unlike showMenu. Each entry runs its own blocking query. Example: rows
     * for products P1, P1, P2 give P1 a count of 2. Stopped entries are dropped unless the
     * stop-list preference is on.
     */
    private List<CountedMenuItem> buildCountedMenuItemList(List<GroupMenuItem> list) {
        List<CountedMenuItem> res = Collections.synchronizedList(new ArrayList<>(list.size()));
        synchronized (res) {
            SharedPrefsHelper prefsHelper = SharedPrefsHelper.get();
            for (GroupMenuItem m : list) {
                if (!prefsHelper.getShowStopList() && m.isStopped())
                    continue;
                List<? extends OrderItem> arrItems = App.getApp().getRowEditOrder(1).toObservable()
                        .flatMap(Observable::fromIterable)
                        .filter(orderItem -> orderItem.getProdId().equals(m.getProdId()))
                        .toList().blockingGet();

                CountedMenuItem i = new CountedMenuItem(m, arrItems.size());
                res.add(i);
            }
        }
        return res;
    }

    public void call(int courseNum) {
        // Posts the chosen course number for other listeners to apply.
        RxBus.getInstance().post(new EventSetCurrentCourse(courseNum));
    }

    public void addCourse() {
        RxBus.getInstance().post(new EventAddCourse());
    }
}
