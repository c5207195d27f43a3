/*
 * Static helpers that ask the sync service to act on orders by posting an Action of update type
 * ORDER on the default EventBus.
 */
package ru.wellalix.restart.waiter.sync;

import org.greenrobot.eventbus.EventBus;

import ru.wellalix.restart.waiter.sync.signals.Action;
import ru.wellalix.restart.waiter.sync.signals.OperationType;
import ru.wellalix.restart.waiter.sync.signals.UpdateType;

public class OrdersUpdateClient {

    public static void loadAllOrders() {
        // Sent with post, not postSticky, so the Action reaches SyncService only if the service is
        // already registered on the bus.
        EventBus.getDefault().post(new Action(UpdateType.ORDER, OperationType.FULL_UPDATE));
    }

    public static void startOrdersUpdates() {
        EventBus.getDefault().post(new Action(UpdateType.ORDER, OperationType.START_DATA_UPDATES));
    }

    public static void stopOrderUpdates() {
        EventBus.getDefault().post(new Action(UpdateType.ORDER, OperationType.STOP_DATA_UPDATES));
    }

    public static void interruptDataUpdates() {
        EventBus.getDefault().post(new Action(UpdateType.ORDER, OperationType.INTERRUPT_DATA_LOADING));
    }
}
