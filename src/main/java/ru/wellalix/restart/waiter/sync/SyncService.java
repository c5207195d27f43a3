/*
 * An Android service that owns the data and order schedulers and turns Action events from the
 * EventBus into calls on them. onCreate builds both schedulers with the stored update period,
 * starts their queue loops on a shared two-thread pool, and then registers for events; onDestroy
 * stops them and unregisters. Each Action is routed first by update type and then by operation
 * type, either to a queued task or to starting or stopping the periodic generator.
 */
package ru.wellalix.restart.waiter.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.restart.waiter.sync.signals.Action;

public class SyncService extends Service {
    private static final String LOG_TAG = SyncService.class.getSimpleName();

    private final EventBus eventBus = EventBus.getDefault();
    /**
     * Two threads because each scheduler's run loop blocks on its queue and keeps one thread for
     * as long as the service lives.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private DataUpdateScheduler dataUpdateScheduler;
    private OrderUpdateScheduler orderUpdateScheduler;

    public SyncService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, as launch does, and not bound.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i(LOG_TAG, "[onCreate]");
        SharedPrefsHelper prefsHelper = SharedPrefsHelper.get();
        int updatePeriod = prefsHelper.getUpdatePeriod();
        // Schedulers are created without a running generator; periodic updates begin only on a
        // START_DATA_UPDATES action.
        dataUpdateScheduler = new DataUpdateScheduler(updatePeriod, TimeUnit.SECONDS);
        dataUpdateScheduler.start(executor);
        orderUpdateScheduler = new OrderUpdateScheduler(updatePeriod, TimeUnit.SECONDS);
        orderUpdateScheduler.start(executor);
        // Registered after both schedulers exist, because a pending sticky Action is delivered
        // during register and its handler uses them.
        eventBus.register(this);
        Log.i(LOG_TAG, "[onCreate] eventBus register syncService");
    }

    @Override
    public void onDestroy() {
        Log.i(LOG_TAG, "[onDestroy]");
        // Stopping the schedulers first clears their loop flags, so the interrupts from
        // shutdownNow end the blocked take calls instead of letting the loops continue.
        dataUpdateScheduler.stop();
        orderUpdateScheduler.stop();
        executor.shutdownNow();
        eventBus.unregister(this);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Stops the service when the user removes the app's task from the recent list.
        stopSelf();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        context.startService(intent);
    }

    /**
     * Default POSTING mode: this runs on the thread that posted the Action. Sticky, so a request
     * posted before this service registered (LaunchActivity's on a cold start) is taken once.
     */
    @Subscribe(sticky = true)
    public void onEvent(Action action) {
        // Removed first, so the same Action is not handed again to a later registration.
        eventBus.removeStickyEvent(action);
        Log.i(LOG_TAG, "new event received: " + action);
        switch (action.getUpdateType()) {
            case DATA:
                handleDataUpdateAction(action);
                break;
            case ORDER:
                handleOrderUpdateAction(action);
                break;
            default:
                Log.i(LOG_TAG, "no handlers for update type: " + action.getUpdateType());
        }
    }

    private void handleOrderUpdateAction(Action action) {
        switch (action.getOperationType()) {
            case FULL_UPDATE:
                orderUpdateScheduler.onNewTask(new Task(Task.Type.FULL_UPDATE));
                break;
            case START_DATA_UPDATES:
                // The period is read from preferences again, so a changed setting applies at each
                // start.
                orderUpdateScheduler.startPeriodicTask(SharedPrefsHelper.get().getUpdatePeriod(), TimeUnit.SECONDS);
                break;
            case STOP_DATA_UPDATES:
                // Only stops generating new tasks; tasks already queued or submitted still run.
                orderUpdateScheduler.stopPeriodicTask();
                break;
            case INTERRUPT_DATA_LOADING:
                // Passes through the queue like any task, so it is handled after the tasks already
                // waiting there.
                orderUpdateScheduler.onNewTask(new Task(Task.Type.STOP_UPDATES));
                break;
            default:
        }
    }

    private void handleDataUpdateAction(Action action) {
        switch (action.getOperationType()) {
            case FULL_UPDATE:
                dataUpdateScheduler.onNewTask(new Task(Task.Type.FULL_UPDATE));
                break;
            case START_DATA_UPDATES:
                dataUpdateScheduler.startUpdates();
                dataUpdateScheduler.startPeriodicTask(SharedPrefsHelper.get().getUpdatePeriod(), TimeUnit.SECONDS);
                break;
            case STOP_DATA_UPDATES:
                dataUpdateScheduler.stopUpdates();
                break;
            case INTERRUPT_DATA_LOADING:
                dataUpdateScheduler.onNewTask(new Task(Task.Type.STOP_UPDATES));
                break;
            case FORCE_FULL_UPDATE:
                dataUpdateScheduler.onNewTask(new Task(Task.Type.FORCE_FULL_UPDATE));
                break;
            default:
        }
    }
}
