/*
 * Runs the steps for opening an order as a small state machine: setStatus stores a step and acts
 * on it, and most steps move on by calling setStatus again. Without an order id, it offers the
 * cached orders of the object, or starts a new order if there are none. With an order id, it loads
 * that order from the cache or the database. It then settles the menu and, for new orders, the
 * guest count. Finally it locks the order through the edit checker, whose success opens the order
 * screen. An order in precheck status goes to the precheck screen instead.
 */
package ru.wellalix.rest.restaurant.ui.openorder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.AppCache;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.db.entities.OrderStatus;
import ru.wellalix.rest.restaurant.order.lock.EditOrderCheckListener;
import ru.wellalix.rest.restaurant.order.lock.EditOrderChecker;
import ru.wellalix.rest.restaurant.order.lock.EditOrderCheckerImpl;
import ru.wellalix.rest.restaurant.order.lock.LockOperations;
import ru.wellalix.rest.restaurant.util.CommonUtils;

public class OpenOrderPresenter implements EditOrderCheckListener {

    /**
     * The orders of this object, filled by ordersListRunnable for the order list dialog.
     */
    private List<FullOrder> mOrdersList;
    private List<Menu> menuList;

    private OpenOrderStatus status;

    private final String orderId;
    private final boolean fastFood;
    private final String objectId;
    private final boolean keepActualPrices;

    /**
     * Stays -1 until setGuestCount stores a count; fast-food new orders get 0.
     */
    private int guestsCount;
    /**
     * Generated in setGuestCount for a new order; when set, openOrder sends it instead of the
     * selected order's id.
     */
    private String newOrderId;
    /**
     * Set by startNewOrder; it decides how the guest step goes and which lock check runs.
     */
    private boolean newOrder;

    private FullOrder selectedOrder;

    private IOpenOrderView view;

    private ExecutorService background = Executors.newSingleThreadExecutor();
    // The steps after a background lookup show dialogs, so they go back to the main thread.
    private final Handler ui = new Handler(Looper.getMainLooper());
    // Locks the order on the server before the editor opens; its answer comes to this presenter.
    private final EditOrderChecker editOrderChecker = new EditOrderCheckerImpl(App.getApp());

    private Runnable ordersListRunnable = new Runnable() {
        @Override
        public void run() {
            AppCache appCache = App.getApp().getAppCache();
            // A missing cache and a null list both count as no orders.
            List<FullOrder> allOrders = appCache == null ? Collections.emptyList() : appCache.restoreOrdersList();
            allOrders = allOrders == null ? Collections.emptyList() : allOrders;
            List<FullOrder> fullOrderList = new LinkedList<>();
            for(FullOrder current : allOrders) {
                // Only orders of the object passed in ARG_OBJECT_ID are offered; if there are
                // none, a new order starts directly.
                if(current.getObjectId().equals(OpenOrderPresenter.this.objectId)) {
                    fullOrderList.add(current);
                }
            }
            mOrdersList = fullOrderList;
            if(mOrdersList.size() == 0) {
                ui.post(OpenOrderPresenter.this::startNewOrder);
            } else {
                ui.post(() -> setStatus(OpenOrderStatus.ORDERS_LIST));
            }
        }
    };

    private Runnable orderRunnable = new Runnable() {
        @Override
        public void run() {
            // An order missing from the cache (or a missing cache) is read from the database; one
            // missing there too is reported and the flow stops.
            AppCache appCache = App.getApp().getAppCache();
            List<FullOrder> allOrders = appCache == null ? Collections.emptyList() : appCache.restoreOrdersList();
            allOrders = allOrders == null ? Collections.emptyList() : allOrders;
            for(FullOrder order : allOrders) {
                if(order.getId().equals(orderId)) {
                    selectedOrder = order;
                    break;
                }
            }
            if(selectedOrder == null) {
                selectedOrder = DBFunctions.newInstance(DBHelper.getInstance()).getOrderById(orderId);
            }
            if(selectedOrder == null) {
                ui.post(() -> view.showErrorMessage(App.getApp().getString(R.string.err_order_isnt_loaded), true));
                return;
            }
            ui.post(() -> setStatus(OpenOrderStatus.MENU_LIST));
        }
    };



    /**
     * Reads the order id, object id and fast-food flag from the arguments; a null order id means
     * an order is chosen or created later.
     */
    public OpenOrderPresenter(Bundle data) {
        orderId = data.getString("ARG_ORDER_ID");
        objectId = data.getString("ARG_OBJECT_ID");
        fastFood = data.getBoolean("ARG_FAST_FOOD");
        keepActualPrices = SharedPrefsHelper.get().haveToKeepActualMenuPrice();
        guestsCount = -1;
        // Registers this presenter for the checker's success, failure and progress callbacks.
        editOrderChecker.setListener(this);
    }

    public void setView(IOpenOrderView view) {
        this.view = view;
        // The flow starts only with the first view; setting a view again later does not restart
        // it.
        if(view != null && status == null) {
            setStatus(OpenOrderStatus.START);
        }
    }

    public void selectOrder(FullOrder order) {
        // Without a network, a toast is shown and no step is taken; a null order is ignored.
        if(!LockOperations.checkNetworkState(App.getApp())) {
            view.showErrorMessage(App.getApp().getString(R.string.connection_error), false);
            return;
        }
        if(order != null) {
            selectedOrder = order;
            // An order already in precheck status skips the menu and guest steps and goes to the
            // precheck screen.
            if(order.getOrderStatus() == OrderStatus.PRECHECK) {
                setStatus(OpenOrderStatus.PRECHECK);
            } else {
                setStatus(OpenOrderStatus.MENU_LIST);
            }
        }
    }
    
    
    public void startNewOrder() {
        if(!LockOperations.checkNetworkState(App.getApp())) {
            view.showErrorMessage(App.getApp().getString(R.string.connection_error), false);
            return;
        }
        newOrder = true;
        setStatus(OpenOrderStatus.MENU_LIST);
    }

    /**
     * Saves the chosen id as the current menu and moves to the guest step; the menu name is not
     * stored.
     */
    public void setMenu(String menuId, String menuName) {
        SharedPrefsHelper.get().setCurrentMenuId(menuId);
        setStatus(OpenOrderStatus.GUESTS_COUNT);
    }

    private void setStatus(OpenOrderStatus status) {
        // Status is stored before acting, because each case may call setStatus again and move
        // further along. ORDER_EDITOR locks the order; the editor opens on the checker's success.
        this.status = status;
        switch(status) {
            case START:
                if(orderId == null) {
                    background.execute(ordersListRunnable);
                } else {
                    background.execute(orderRunnable);
                }
                break;
            case PRECHECK:
                openPrecheckOrder();
                break;
            case ORDERS_LIST:
                view.showOrdersDialog(mOrdersList);
                break;
            case MENU_LIST:
                checkMenu();
                break;
            case GUESTS_COUNT:
                checkGuestCount();
                break;
            case ORDER_EDITOR:
                // A new order locks the generated id; an existing order locks its own id.
                if(newOrder) {
                    editOrderChecker.launchNewOrderCheck(newOrderId, keepActualPrices);
                } else {
                    editOrderChecker.launchCheck(selectedOrder.getId(), keepActualPrices);
                }
                break;
        }
    }

    private void openPrecheckOrder() {
        if(!LockOperations.checkNetworkState(App.getApp())) {
            view.showErrorMessage(App.getApp().getString(R.string.connection_error), false);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ARG_ORDER_ID", selectedOrder.getId());
        bundle.putString("ARG_OBJECT_ID", selectedOrder.getObjectId());
        view.openPrecheck(bundle);
    }

    private void checkGuestCount() {
        // A new order needs a count: fast food uses 0 without asking, and other orders ask. An
        // existing order skips the question.
        if(newOrder) {
            if(fastFood) {
                setGuestCount(0);
            } else {
                view.showGuestsCountDialog();
            }
        } else if(selectedOrder == null) {
            // Reaching this point for an existing order with no selected order is treated as an
            // error.
            throw new RuntimeException("checkGuestCount -> Не выбран заказ");
        } else {
            setStatus(OpenOrderStatus.ORDER_EDITOR);
        }
    }

    private void checkMenu() {
        // The saved menu is kept if it is still among the user's menus. Otherwise, no menus is an
        // error, exactly one is saved and used, and more than one opens a choice dialog.
        String currentMenu = SharedPrefsHelper.get().getCurrentMenuId();
        DBFunctions dbf = DBFunctions.newInstance(DBHelper.getInstance());
        menuList = dbf.getMenusForUser(SharedPrefsHelper.get().getUserId());
        for (Menu menu : menuList) {
            if (menu.getId().equals(currentMenu)) {
                Log.i("ORDER_OPEN", "work menu list contains current menu");
                setStatus(OpenOrderStatus.GUESTS_COUNT);
                return;
            }
        }
        Log.i("ORDER_OPEN", "work menu list doesn't contain current menu");
        switch (menuList.size()) {
            case 0: {
                view.showErrorMessage(App.getApp().getString(R.string.err_no_menu_for_users), true);
                break;
            }
            case 1: {
                //Одно меню? Ставим и вперед!
                SharedPrefsHelper.get().setCurrentMenuId(menuList.get(0).getId());
                setStatus(OpenOrderStatus.GUESTS_COUNT);
                break;
            }
            default: {
                view.showMenuDialog();
            }
        }
    }

    public void setGuestCount(double count) {
        // A count of zero or more is truncated to int (2.7 becomes 2) and gets a fresh order id; a
        // negative value closes the view.
        if(count >= 0) {
            guestsCount = (int) count;
            newOrderId = CommonUtils.generateGUID();
            setStatus(OpenOrderStatus.ORDER_EDITOR);
        } else {
            view.close();
        }
    }

    @Override
    public void onEditOrderCheckSuccess() {
        // The checker answers from its worker thread.
        ui.post(this::openOrder);
        // The checker is finished right away; openOrder runs later on the main thread.
        editOrderChecker.finish();
    }

    private void openOrder() {
        Bundle bundle = new Bundle();
        bundle.putString("ARG_OBJECT_ID", objectId);
        // A new order uses the generated id; an existing one uses its own.
        bundle.putString("ARG_ORDER_ID", newOrderId != null? newOrderId : selectedOrder.getId());
        bundle.putInt("ARG_GUEST_COUNT", guestsCount);
        bundle.putBoolean("ARG_NEW_ORDER", newOrder);
        bundle.putString("ARG_MENU_ID", SharedPrefsHelper.get().getCurrentMenuId());
        bundle.putBoolean("ARG_FAST_FOOD", fastFood);
        // Hides the progress shown by onEditOrderCheckProgress before leaving.
        view.stopProgress();
        view.openOrder(bundle);
    }

    @Override
    public void onEditOrderCheckFailure(String cause) {
        ui.post(() -> {
            view.stopProgress();
            view.showErrorMessage(cause, true);
        });
        editOrderChecker.finish();
    }

    @Override
    public void onEditOrderCheckProgress() {
        // A null title makes the view show its default loading text.
        view.startProgress(null);
    }

    /**
     * The steps of the flow; setStatus acts on each one.
     */
    private enum OpenOrderStatus {
        START,
        ORDERS_LIST,
        MENU_LIST,
        GUESTS_COUNT,
        ORDER_EDITOR,
        PRECHECK,
    }

    public void onCloseClick() {

    }
}
