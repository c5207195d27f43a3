/*
 * Runs the order-creation flow as a small stage machine. Attaching an OrderCreateStageManager
 * opens the areas step. Choosing a table object either opens that object's existing orders or
 * moves on to the guest-count step. Choosing an order or a guest count starts an edit-order check,
 * and its listener callbacks open the order editor or the precheck screen. Each stage the user
 * leaves is pushed onto a stack so backStage can reopen it, and the flow closes once the stack is
 * empty. The stage manager and the check view are used directly in most paths, so both must be set
 * before selections and check results arrive.
 */
package ru.wellalix.restart.waiter.ui.phone.order.create;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.AppCache;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.FullArea;
import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.OrderStatus;
import ru.wellalix.rest.restaurant.order.lock.EditOrderCheckListener;
import ru.wellalix.rest.restaurant.order.lock.EditOrderChecker;
import ru.wellalix.rest.restaurant.order.lock.EditOrderCheckerImpl;
import ru.wellalix.rest.restaurant.util.CommonUtils;

public class OrderCreateState implements EditOrderCheckListener {
    public static final String ARG_FAST_FOOD = "ARG_FAST_FOOD";

    // Стейт машина переключения на следующие шаги (фрагменты)
    public static final int STAGE_INIT = 1;
    public static final int STAGE_AREAS = 2;
    public static final int STAGE_ORDERS = 3;
    public static final int STAGE_GUESTS = 4;

    private FullArea fullArea;
    private FullAreaObject fullAreaObject;
    private List<FullOrder> objectOrders;
    private FullOrder selectedOrder;
    private boolean isNewOrder;
    private OrderCreateStageManager orderCreateStageManager;
    private boolean isFastFood;
    private int stage;
    /**
     * True until the first screen is opened. It is passed to openAreas and openOrders so the
     * manager can tell the very first screen from later ones, and every transition clears it.
     */
    private boolean firstStage;
    private String orderId;
    private int guestCount;
    private OrderCheckView orderCheckView;
    /**
     * Built together with this object; it reports through the EditOrderCheckListener methods below
     * once handleOpenOrder has called setListener(this).
     */
    private EditOrderChecker editOrderChecker = new EditOrderCheckerImpl(App.getApp());

    /**
     * Holds the stages to return to on back; each forward transition pushes the stage it leaves.
     */
    private Stack<Integer> stageStack;

    {
        stageStack = new Stack<>();
        stage = STAGE_INIT;
        firstStage = true;
    }

    public FullArea getFullArea() {
        return fullArea;
    }

    public FullAreaObject getFullAreaObject() {
        return fullAreaObject;
    }


    public List<FullOrder> getObjectOrders() {
        return objectOrders;
    }

    public FullOrder getSelectedOrder() {
        return selectedOrder;
    }

    public void setOrderCreateStageManager(OrderCreateStageManager orderCreateStageManager) {
        this.orderCreateStageManager = orderCreateStageManager;
        // Only an attach while still in INIT opens the areas screen. Later attaches just store the
        // manager, so a manager attached again to this retained state does not reset the current
        // step.
        if (stage == STAGE_INIT) {
            orderCreateStageManager.openAreas(firstStage);
            firstStage = false;
            stage = STAGE_AREAS;
        }
    }

    public void setOrderCheckView(OrderCheckView orderCheckView) {
        this.orderCheckView = orderCheckView;
    }

    public void selectAreaObject(FullArea fullArea, FullAreaObject fullAreaObject) {
        this.fullArea = fullArea;
        this.fullAreaObject = fullAreaObject;

        objectOrders = filterOrders(fullAreaObject.getId());

        // If the cache holds two orders for this object, the orders list opens and the stage
        // becomes ORDERS with the old stage on the stack. With none, nothing is opened here and
        // the stage goes straight to GUESTS.
        if (objectOrders != null && objectOrders.size() > 0) {
            orderCreateStageManager.openOrders(firstStage, null, null);
            firstStage = false;
            stageStack.push(stage);
            stage = STAGE_ORDERS;
        } else {
            firstStage = false;
            stageStack.push(stage);
            stage = STAGE_GUESTS;
        }
    }

    private List<FullOrder> filterOrders(String objectId) {
        final AppCache appCache = App.getApp().getAppCache();
        List<FullOrder> orders = new LinkedList<>();
        // A null cached list gives an empty result rather than null, so the size check in
        // selectAreaObject covers both cases; orders match on an exact object id.
        if (appCache.restoreOrdersList() != null) {
            for (FullOrder fullOrder : appCache.restoreOrdersList()) {
                if (fullOrder.getObjectId().equals(objectId)) {
                    orders.add(fullOrder);
                }
            }
        }

        return orders;
    }

    public void backStage() {
        // Popping AREAS or ORDERS reopens that screen, while any other popped value is only
        // removed. With nothing left on the stack, the whole flow is closed.
        if (!stageStack.isEmpty() && stageStack.size() > 0) {
            int prev = stageStack.pop();
            switch (prev) {
                case STAGE_AREAS:
                    orderCreateStageManager.openAreas(firstStage);
                    firstStage = false;
                    stage = STAGE_AREAS;
                    break;
                case STAGE_ORDERS:
                    orderCreateStageManager.openOrders(firstStage, null, null);
                    firstStage = false;
                    stage = STAGE_ORDERS;
                    break;
            }
        } else {
            orderCreateStageManager.close();
        }
    }

    /**
     * Moves to a new order without opening a screen and without touching selectedOrder. A later
     * setGuestCount is treated as a new order only while selectedOrder is still null.
     */
    public void selectNewOrder() {
        firstStage = false;
        stageStack.push(stage);
        stage = STAGE_ORDERS;
    }

    public void selectOrder(FullOrder fullOrder) {
        this.selectedOrder = fullOrder;
        this.orderId = fullOrder.getId();
        handleOpenOrder();
    }

    /**
     * The count is stored before opening so that onEditOrderCheckSuccess passes it to openOrder.
     */
    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;

        handleOpenOrder();
    }

    private void handleOpenOrder() {
        // The listener is registered again on each attempt so the result comes back to the
        // callbacks below.
        editOrderChecker.setListener(this);

        // With no selected order, the order is new: a fresh GUID becomes orderId and is checked as
        // new. An existing order is checked according to its status: KITCHEN and PRECHECK each
        // start their own check, and any other status starts none, so no callback follows.
        if (selectedOrder == null) {
            isNewOrder = true;
            orderId = CommonUtils.generateGUID();
            editOrderChecker.launchNewOrderCheck(orderId, SharedPrefsHelper.get().haveToKeepActualMenuPrice());
        } else {
            if (selectedOrder.getOrderStatus() == OrderStatus.KITCHEN) {
                editOrderChecker.launchCheck(orderId, SharedPrefsHelper.get().haveToKeepActualMenuPrice());
            } else if (selectedOrder.getOrderStatus() == OrderStatus.PRECHECK) {
                editOrderChecker.launchPrecheckCheck(selectedOrder.getId());
            }
        }
    }

    @Override
    public void onEditOrderCheckSuccess() {
        orderCheckView.hideProgress();
        // A PRECHECK order opens the precheck screen from its params. Every other case, new or
        // KITCHEN, opens the order editor for orderId on the chosen table object, which
        // selectAreaObject must have set.
        if (selectedOrder != null &&
                selectedOrder.getOrderStatus() == OrderStatus.PRECHECK) {
            orderCreateStageManager.openPrecheck(selectedOrder.getOrderParams());
        } else {
            orderCreateStageManager.openOrder(orderId, fullAreaObject.getId(),
                    isNewOrder, isFastFood, guestCount,
                    App.getApp().getSelectionGuestById(orderId));
        }
    }

    @Override
    public void onEditOrderCheckFailure(String errorMassage) {
        orderCheckView.hideProgress();
        orderCheckView.showError(errorMassage);
        // After the selection is cleared, the next handleOpenOrder without a new selectOrder call
        // is handled as a new order with a new GUID.
        selectedOrder = null;
        orderId = null;
        Log.e("OrderCreateState", "" + errorMassage);
    }

    @Override
    public void onEditOrderCheckProgress() {
        if (orderCheckView != null) {
            orderCheckView.showProgress(R.string.text_open_order);
        }
    }

    public int getGuestCount() {
        return guestCount;
    }
}
