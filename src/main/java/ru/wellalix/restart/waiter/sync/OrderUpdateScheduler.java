/*
 * Turns scheduler tasks for orders into server requests and database writes, which run one at a
 * time on this class's own single-thread worker. handleTask is called from the base class's queue
 * loop and only submits work, so a network call never holds up that loop. FULL_UPDATE submits a
 * download of all the user's orders, FAST_UPDATE a download of orders newer than the latest stored
 * timestamp, and STOP_UPDATES cancels the recorded futures. Results are written through
 * DBFunctions and announced on the default EventBus. The user id sent with each request is kept
 * current by a preference listener registered in the constructor and removed in stop().
 */
package ru.wellalix.restart.waiter.sync;

import android.content.SharedPreferences;

import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.soap.GetOrdersRequest;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.util.LogUtils;
import ru.wellalix.restart.waiter.sync.Task.Type;
import ru.wellalix.restart.waiter.sync.signals.EntityEvent;
import ru.wellalix.restart.waiter.sync.signals.ErrorEvent;
import ru.wellalix.restart.waiter.sync.signals.FullUpdateEvent;
import ru.wellalix.restart.waiter.sync.signals.UpdateType;

public class OrderUpdateScheduler extends Scheduler {

    private static final String LOG_TAG = OrderUpdateScheduler.class.getSimpleName();

    /**
     * A single thread means submitted updates run in submission order and never overlap, so a fast
     * update cannot write orders while a full update is still saving.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Holds only the latest future per task type, since put replaces the earlier entry;
     * stopAllTasks can cancel only what is recorded here.
     */
    private final EnumMap<Type, Future<?>> taskMap = new EnumMap<>(Type.class);
    /**
     * Guards taskMap, an EnumMap that is not thread-safe, between addTask and stopAllTasks.
     */
    private final ReentrantLock taskAddLock = new ReentrantLock();
    private final EventBus eventBus = EventBus.getDefault();

    private final DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
    private final SharedPrefsHelper prefsHelper = SharedPrefsHelper.get();
    private String userId = prefsHelper.getUserId();
    /**
     * Fires on any preference change, but only the given key refreshes userId, so requests built
     * after that change carry the new id.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefChangedListener = (pref, key) -> {
        if (key.equals("user add id")) {
            userId = prefsHelper.getUserId();
        }
    };

    public OrderUpdateScheduler(int updatePeriod, TimeUnit periodTimeUnit) {
        super(updatePeriod, periodTimeUnit);
        prefsHelper.registerOnSharedPreferenceChangeListener(prefChangedListener);
    }

    @Override
    public void handleTask(Task task) {
        LogUtils.logd(LOG_TAG, "[order update] new task: " + task);
        Type taskType = task.getTaskType();
        // Types with no case here, such as CHECK_LAST_NEW_DATE and FORCE_FULL_UPDATE, are dropped
        // without effect.
        switch (taskType) {
            case FULL_UPDATE:
                addTask(taskType, this::performFullUpdate);
                break;
            case FAST_UPDATE:
                addTask(taskType, this::performFastUpdate);
                break;
            case STOP_UPDATES:
                stopAllTasks();
        }
    }

    @Override
    public void stop() {
        prefsHelper.unregisterOnSharedPreferenceChangeListener(prefChangedListener);
        // shutdownNow interrupts a running update and drops queued ones before the base class
        // stops its generator and loop.
        worker.shutdownNow();
        super.stop();
    }

    @Override
    public void startPeriodicTask(int delay, TimeUnit timeUnit) {
        // FAST_UPDATE is registered before the base call because the generator's first cycle runs
        // with no initial delay, so that cycle already queues a fast update.
        addPeriodicalTask(Type.FAST_UPDATE);
        super.startPeriodicTask(delay, timeUnit);
    }

    private void performFastUpdate() {
        LogUtils.logd(LOG_TAG, "[order fast update] started ");
        // Timestamp of the newest stored order; the server is asked only for orders after it, that
        // is, for changes since the last fast or full update.
        String latestOrderTS = dbFunctions.getLatestOrderTS();
        LogUtils.logd(LOG_TAG, "[order fast update] request orders with ts=" + latestOrderTS);
        GetOrdersRequest request = new GetOrdersRequest(
                App.getApp().getServiceAddress(),
                userId,
                latestOrderTS
        );
        try {
            List<Order> orders = request.execute();
            LogUtils.logd(LOG_TAG, "[order fast update] orders loaded; count=" + orders.size());
            // All orders are saved before any event is posted, so a subscriber reacting to an
            // EntityEvent finds every order of the batch already in the database.
            for (Order order : orders) {
                dbFunctions.saveUserOrder(order);
            }
            LogUtils.logd(LOG_TAG, "[order fast update] orders saved ");
            for (Order order : orders) {
                eventBus.post(new EntityEvent(order));
            }
            LogUtils.logd(LOG_TAG, "[order fast update] changes posted ");
        } catch (Request.RequestException e) {
            e.printStackTrace();
            LogUtils.logd(LOG_TAG, "[order fast update] error=" + e.getExceptionType());
        }
    }

    private void performFullUpdate() {
        LogUtils.logd(LOG_TAG, "[order full update] started ");
        // Sticky posts keep the last state on the bus, so a screen that subscribes mid-update
        // still learns whether loading started, finished or failed.
        eventBus.postSticky(new FullUpdateEvent(UpdateType.ORDER, FullUpdateEvent.State.STARTED));
        GetOrdersRequest request = new GetOrdersRequest(
                App.getApp().getServiceAddress(),
                userId
        );
        try {
            List<Order> orders = request.execute();
            // Saved as one batch; FINISHED is posted only after the save returns.
            dbFunctions.saveUserOrders(orders);
            eventBus.postSticky(new FullUpdateEvent(UpdateType.ORDER, FullUpdateEvent.State.FINISHED));
            LogUtils.logd(LOG_TAG, "[order full update] finished ");
        } catch (Request.RequestException e) {
            eventBus.postSticky(new ErrorEvent(UpdateType.ORDER, Request.getExceptionDescription(App.getApp(), e)));
            e.printStackTrace();
            LogUtils.logd(LOG_TAG, "[order full update] started ");
        }
    }

    private void addTask(Type taskType, Runnable updateRunnable) {
        taskAddLock.lock();
        try {
            // The runnable queues behind any update already running; its future is recorded so
            // that STOP_UPDATES can cancel it.
            Future<?> future = worker.submit(updateRunnable);
            taskMap.put(taskType, future);
        } finally {
            taskAddLock.unlock();
        }
    }

    private void stopAllTasks() {
        taskAddLock.lock();
        try {
            for (Type taskType : taskMap.keySet()) {
                Future<?> future = taskMap.get(taskType);
                // cancel(true) removes a still-queued update and interrupts a running one; entries
                // stay in the map, and cancelling a finished future does nothing.
                future.cancel(true);
            }
        } finally {
            taskAddLock.unlock();
        }
    }
}
