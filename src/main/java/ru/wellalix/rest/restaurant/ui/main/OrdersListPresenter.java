/*
 * Loads the waiter's orders and the zone areas and pushes them into an attached view, with all
 * loading done as tasks on the background executor. The loaded lists live in mOrdersList and
 * mFullAreasList, which are written only from those tasks. setView registers this object with the
 * default EventBus when a view is attached and unregisters it when the view is cleared, so sync
 * events arrive only while a view exists. Those events then show dialogs or queue reloads. The
 * private loaders expect a view to be attached, and every caller wraps them in try/catch.
 */
package ru.wellalix.rest.restaurant.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.db.entities.FullArea;
import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.OrderStatus;
import ru.wellalix.rest.restaurant.logic.FullAreaLoader;
import ru.wellalix.rest.restaurant.logic.FullOrdersLoader;
import ru.wellalix.rest.restaurant.logic.OrderListUpdater;
import ru.wellalix.restart.waiter.sync.DataUpdateClient;
import ru.wellalix.restart.waiter.sync.signals.EntityEvent;
import ru.wellalix.restart.waiter.sync.signals.EntityType;
import ru.wellalix.restart.waiter.sync.signals.ErrorEvent;
import ru.wellalix.restart.waiter.sync.signals.FullUpdateEvent;
import ru.wellalix.restart.waiter.sync.signals.UpdateType;

/**
 * Loads orders and zone areas on one single-thread executor, so every load, update and refresh
 * task runs in the order it was submitted and never overlaps another. Public, as EventBus calls
 * the subscriber methods of public classes only.
 */
public class OrdersListPresenter {
    private ExecutorService background = Executors.newSingleThreadExecutor();
    private volatile boolean isLoading;
    private IOrdersListView view;
    private String userAddId;
    /**
     * Replaced by each full or partial reload and changed in place by handleOrdersUpdates; all of
     * these run on the background executor, so they never race each other.
     */
    private List<FullOrder> mOrdersList;
    private List<FullArea> mFullAreasList;
    private EventBus eventBus = EventBus.getDefault();

    public OrdersListPresenter() {
        // Read once, with an empty string as default, and passed to every FullOrdersLoader, so a
        // change to the stored value takes effect only in a new presenter.
        userAddId = App.getApp().getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getString("user add id", "");
    }

    /**
     * The view calls this once it is attached (setView), so the load has somewhere to show.
     */
    void getData() {
        // The loading flag is set before the loads and cleared in finally, so the indicator goes
        // away even when a load throws; the error text is shown only if a view is still attached.
        background.execute(() -> {
            setLoading(true);
            try {
                loadOrdersFromServer();
                loadFullAreas();
            } catch (Exception e) {
                if (view != null) view.showMessage(e.getMessage());
            } finally {
                setLoading(false);
            }
        });
    }

    public void setView(IOrdersListView view) {
        this.view = view;
        if (this.view != null) {
            eventBus.register(this);
        } else {
            eventBus.unregister(this);
        }
    }

    /**
     * true repeats the full getData reload but only logs failures; false rebuilds the list through
     * OrderListUpdater for the given order number without touching the loading indicator, then
     * reloads the areas.
     */
    public void updateOrders(String orderNumber, boolean loadOrdersFromServer) {
        if (loadOrdersFromServer) {
            background.execute(() -> {
                try {
                    setLoading(true);
                    loadOrdersFromServer();
                    loadFullAreas();
                } catch (Exception e) {
                    Log.e("ORDER_LIST", "" + e.getMessage());
                    e.printStackTrace();
                } finally {
                    setLoading(false);
                }
            });
        } else {
            background.execute(() -> {
                try {
                    mOrdersList = new OrderListUpdater(orderNumber).update();
                    if (view != null) {
                        view.setOrdersList(mOrdersList);
                    }
                    loadFullAreas();
                } catch (Exception e) {
                    Log.e("ORDER_LIST", "" + e.getMessage());
                    e.printStackTrace();
                }
            });
        }
    }

    public void loadAllData() {
        DataUpdateClient.loadAllData();
    }

    /**
     * Precondition: view is non-null, since the result is pushed to it without a check.
     */
    private void loadOrdersFromServer() throws Exception {
        mOrdersList = new FullOrdersLoader(userAddId).loadFromServer();
        view.setOrdersList(mOrdersList);
    }

    private void loadFullAreas() throws Exception {
        mFullAreasList = new FullAreaLoader(false).load();
        view.setZoneList(mFullAreasList);
    }

    /**
     * Runs after a full data update finishes; the progress dialog opened on STARTED is hidden
     * whether the area reload succeeded or failed.
     */
    private void loadFullAreasAsync() {
        background.execute(() -> {
            try {
                loadFullAreas();
            } catch (Exception e) {
                if (view != null) view.showMessage(e.getMessage());
            }
            if (view != null) view.hideProgressDialog();
        });
    }

    private void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        if (view != null) {
            view.setLoading(isLoading);
        }
    }

    /**
     * KITCHEN opens the order screen with the order id; PRECHECK also passes the table object id
     * and opens the precheck; any other status does nothing.
     */
    public void onOrderClick(FullOrder order) {
        Bundle args = new Bundle();
        args.putString("ARG_ORDER_ID", order.getId());
        if (order.getOrderStatus() == OrderStatus.KITCHEN) {
            view.openOrderOpen(args);
        } else if (order.getOrderStatus() == OrderStatus.PRECHECK) {
            args.putString("ARG_OBJECT_ID", order.getObjectId());
            view.openPrecheck(args);
        }
    }

    public void onZoneClick(FullAreaObject area) {
        Bundle args = new Bundle();
        args.putString("ARG_OBJECT_ID", area.getId());
        view.openOrderOpen(args);
    }

    /**
     * Same loads as getData, but the loading flag is cleared after the catch block instead of in
     * finally.
     */
    public void refreshOrderList() {
        background.execute(() -> {
            setLoading(true);
            try {
                loadOrdersFromServer();
                loadFullAreas();
            } catch (Exception e) {
                if (view != null) view.showMessage(e.getMessage());
            }
            setLoading(false);
        });
    }

    /**
     * Sticky with MAIN delivery: the last FullUpdateEvent posted before registration is delivered
     * again when a view registers. Only DATA updates are handled. REQUEST_FOR_UPDATE removes
     * itself from the sticky store so the dialog is not shown again on the next registration,
     * while STARTED and FINISHED stay sticky and replay.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleDataUpdates(FullUpdateEvent event) {
        if (!UpdateType.DATA.equals(event.getUpdateType()))
            return;
        switch (event.getState()) {
            case STARTED:
                view.showProgressDialog();
                break;
            case FINISHED:
                loadFullAreasAsync();
                break;
            case REQUEST_FOR_UPDATE:
                view.showRequestForUpdateDialog();
                eventBus.removeStickyEvent(event);
                break;
            default:
                break;
        }
    }

    /**
     * Also sticky and never removed here, so a stored DATA error dialog is shown again each time a
     * view registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleUpdatesError(ErrorEvent errorEvent) {
        if (errorEvent.getUpdateType() == UpdateType.DATA) {
            view.showUpdateErrorDialog(errorEvent.getErrorCause());
            view.hideProgressDialog();
        }
    }

    /**
     * Not sticky and delivered on the posting thread; the update is queued on the background
     * executor so it runs in order with full reloads that replace mOrdersList.
     */
    @Subscribe
    public void handleOrdersUpdates(EntityEvent event) {
        if (EntityType.ORDER.equals(event.getEntityType())) {
            background.execute(() -> {
                new FullOrdersLoader(userAddId).updateOrderList(1, event.getEntityId(), mOrdersList);
                if (view != null) view.setOrdersList(mOrdersList);
            });
        }
    }
}
