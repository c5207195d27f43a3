/*
 * Keeps one reservation pipeline per order. Callers build packages with the factory and queue them
 * with addTask. A single background ReserveWorker sends them and reports each outcome through a
 * listener, and this class passes those outcomes on to the registered handlers. The work queue and
 * the failed-package list are shared with the worker, so once an item has a failure listed, the
 * worker skips that item's later packages until handleFailure, ignoreFailure or rejectItem removes
 * the failure. Nothing is sent until startWorker runs, and waitWorkFinishing blocks until the
 * queue drains and the worker is idle.
 */
package ru.wellalix.restart.waiter.logic.reserves;

import android.util.Log;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReserveManager {
    private static final String TAG = ReserveManager.class.getName();
    private String orderId;
    private ExecutorService workerExecutor;
    private ReserveWorker reserveWorker;
    private ReservePackageFabric reservePackageFabric;
    private Set<OnReserveFailureHandler> onReserveFailureHandlerMap;
    private Map<ReservePackage.ReserveType, OnFailureResolvedHandler> failureResolvedHandlerMap;
    private Set<OnFailureIgnoredHandler> onFailureIgnoredHandlerSet;
    private Set<OnReserveCompleteHandler> onReserveCompleteHandlerSet;
    /**
     * Shared instance; getInstance replaces it whenever a different order id is asked for.
     */
    private static ReserveManager instance;
    /**
     * Same queue object the worker reads from; the anonymous subclass only adds logging around add
     * and get.
     */
    private EventQueue<ReservePackage> workQueue;
    /**
     * Written by the worker thread and read or pruned by callers on other threads, hence a
     * copy-on-write list whose iterators work on a snapshot.
     */
    private List<FailedReservePackage> failedPackageList;

    private ReserveManager(String orderId) {
        this.orderId = orderId;
        // One thread means packages are sent one at a time, in queue order.
        workerExecutor = Executors.newSingleThreadExecutor();
        reservePackageFabric = new ReservePackageFabric();
        onReserveFailureHandlerMap = new CopyOnWriteArraySet<>();
        failureResolvedHandlerMap = new EnumMap<>(ReservePackage.ReserveType.class);
        onFailureIgnoredHandlerSet = new CopyOnWriteArraySet<>();
        onReserveCompleteHandlerSet = new CopyOnWriteArraySet<>();
        workQueue = new EventQueue<ReservePackage>() {
            @Override
            public void add(ReservePackage event) {
                Log.i("ReserveManager", "workQueue item added: " + event);
                super.add(event);
            }

            @Override
            public ReservePackage get() throws InterruptedException {
                ReservePackage rp = super.get();
                Log.i("ReserveManager", "workQueue item get: " + rp);
                return rp;
            }
        };
        failedPackageList = new CopyOnWriteArrayList<FailedReservePackage>() {
            @Override
            public synchronized boolean add(FailedReservePackage o) {
                Log.i("ReserveManager", "failedPackageList item added: " + o);
                return super.add(o);
            }

            @Override
            public synchronized boolean remove(Object o) {
                Log.i("ReserveManager", "failedPackageList item removed: " + o);
                return super.remove(o);
            }
        };
        // The worker gets the very queue and list objects held here, so tasks added through
        // addTask reach it directly.
        reserveWorker = new ReserveWorker(workQueue, failedPackageList, orderId);
    }

    public static synchronized ReserveManager getInstance(String orderId) {
        // A new order id discards the previous instance together with its queue and failure list;
        // this method does not stop the previous instance's worker.
        if (instance == null || !instance.orderId.equals(orderId)) {
            instance = new ReserveManager(orderId);
        }
        return instance;
    }

    public ReservePackageFabric getReservePackageFabric() {
        return reservePackageFabric;
    }

    public void addTask(ReservePackage reservePackage) {
        workQueue.add(reservePackage);
    }

    public void startWorker() {
        // After stopWorker the executor is shut down and the old worker's working flag stays
        // false, so both are replaced; the new worker reuses the same queue and failed list, so
        // pending packages survive a restart.
        if (workerExecutor.isShutdown()) {
            workerExecutor = Executors.newSingleThreadExecutor();
            reserveWorker = new ReserveWorker(workQueue, failedPackageList, orderId);
        }
        reserveWorker.start(createReservationListener(), workerExecutor);
    }

    private ReservationListener createReservationListener() {
        return new ReservationListener() {
            @Override
            public void onItemReserved(ReservePackage reservePackage) {
                Log.i(TAG, "item reserved: " + reservePackage.getOrderItemId());
                // Runs on the worker thread: finished RESERVE packages go to every complete
                // handler, finished UNDO_RESERVE packages go to the single failure-resolved
                // handler registered for their ReserveType.
                if (reservePackage.getPackageType() == ReservePackage.PackageType.RESERVE) {
                    fireReserveComplete(reservePackage);
                }
                else if (reservePackage.getPackageType() == ReservePackage.PackageType.UNDO_RESERVE) {
                    fireFailureResolved(reservePackage);
                }
            }

            @Override
            public void onItemReservationFailed(final FailedReservePackage reservePackage) {
                Log.i(TAG, "item reservation failed, cause: " + reservePackage.getFailureCause()
                        + " item: " + reservePackage.getOrderItemId());
                fireReserveFailure(reservePackage);
            }
        };
    }


    public void stopWorker() {
        // The flag is cleared first, and shutdownNow then interrupts the worker thread if it is
        // blocked in the queue; run catches the interrupt, sees the flag and leaves its loop.
        reserveWorker.stopWorker();
        workerExecutor.shutdownNow();
    }

    /**
     * Builds the follow-up for the item's recorded failure: a fresh RESERVE package after a SERVER
     * failure, otherwise an UNDO_RESERVE package; does nothing if the item has no failure listed.
     */
    public void handleFailure(String orderItemId) {
        FailedReservePackage failedPackage = getFailureReservePackageById(failedPackageList, orderItemId);
        if (failedPackage != null) {
            ReservePackage resendPackage = reservePackageFabric.createReserveCancel(failedPackage);
            // The failure must be removed before queueing, or the worker would find the item still
            // in the failed list and skip the new package.
            failedPackageList.remove(failedPackage);
            workQueue.add(resendPackage);
        }
    }

    /**
     * Drops the item's failure without queueing anything, then tells the ignored handlers; an
     * unknown id does nothing.
     */
    public void ignoreFailure(String orderItemId) {
        FailedReservePackage reservePackage = getFailureReservePackageById(failedPackageList, orderItemId);
        if (reservePackage != null) {
            failedPackageList.remove(reservePackage);
            fireFailureIgnored(reservePackage);
        }
    }


    public void rejectItem(String orderItemId) {
        // First drops the item's queued packages, then waits out any package in flight; the id is
        // handed to the worker so a connection error on that item is not requeued.
        workQueue.removeByCondition(reservePackage -> reservePackage.getOrderItemId().equals(orderItemId));
        reserveWorker.waitUntilWorkStops(orderItemId);
        // Removing inside the loop is allowed because the copy-on-write iterator walks a snapshot;
        // only the first failure of the item is removed.
        for (FailedReservePackage frp : failedPackageList) {
            if (frp.getOrderItemId().equals(orderItemId)) {
                failedPackageList.remove(frp);
                break;
            }
        }

    }

    /**
     * Linear search that returns the first failure whose order item id matches, or null.
     */
    private static FailedReservePackage getFailureReservePackageById(List<FailedReservePackage> failedPackageList, String prodId) {
        for (FailedReservePackage rp : failedPackageList) {
            if (rp.getOrderItemId().equals(prodId)) {
                return rp;
            }
        }
        return null;
    }

    /**
     * Null means the item currently has no recorded failure.
     */
    public FailedReservePackage.FailureCause getFailureCause(String orderItemId) {
        FailedReservePackage reservePackage = getFailureReservePackageById(failedPackageList, orderItemId);
        return reservePackage == null ? null : reservePackage.getFailureCause();
    }

    private void fireFailureIgnored(FailedReservePackage failedPackage) {
        for (OnFailureIgnoredHandler onFailureIgnoredHandler : onFailureIgnoredHandlerSet) {
            onFailureIgnoredHandler.onFailureIgnored(failedPackage);

        }
    }

    private void fireReserveFailure(FailedReservePackage failPack) {
        for (OnReserveFailureHandler handler : onReserveFailureHandlerMap) {
            handler.onReserveFailure(failPack);
        }
    }

    private void fireReserveComplete(ReservePackage reservePackage) {
        for (OnReserveCompleteHandler onReserveCompleteHandler : onReserveCompleteHandlerSet) {
            onReserveCompleteHandler.onReserveComplete(reservePackage);
        }
    }

    private void fireFailureResolved(ReservePackage reservePackage) {
        // Only one handler per ReserveType; with none registered the event is dropped.
        OnFailureResolvedHandler handler = failureResolvedHandlerMap.get(reservePackage.getReserveType());
        if (handler != null) {
            handler.onFailureResolved(reservePackage);
        }
    }

    public void registerOnReserveFailureHandler(OnReserveFailureHandler onReserveFailureHandler) {
        onReserveFailureHandlerMap.add(onReserveFailureHandler);
    }

    public void unregisterOnReserveFailureHandler(OnReserveFailureHandler onReserveFailureHandler) {
        onReserveFailureHandlerMap.remove(onReserveFailureHandler);
    }

    public void registerOnFailureResolvedHandler(ReservePackage.ReserveType reserveType, OnFailureResolvedHandler onFailureResolvedHandler) {
        // Registering again for the same type replaces the earlier handler.
        failureResolvedHandlerMap.put(reserveType, onFailureResolvedHandler);
    }

    public void unregisterOnFailureResolvedHandler(ReservePackage.ReserveType reserveType) {
        failureResolvedHandlerMap.remove(reserveType);
    }

    public void registerOnFailureIgnoredHandler(OnFailureIgnoredHandler onFailureIgnoredHandler) {
        onFailureIgnoredHandlerSet.add(onFailureIgnoredHandler);
    }

    public void unregisterOnFailureIgnoredHandler(OnFailureResolvedHandler onFailureResolvedHandler) {
        onFailureIgnoredHandlerSet.remove(onFailureResolvedHandler);
    }

    public void registerOnReserveCompleteHandler(OnReserveCompleteHandler onReserveCompleteHandler) {
        onReserveCompleteHandlerSet.add(onReserveCompleteHandler);
    }

    public void unregisterOnReserveCompleteHandler(OnReserveCompleteHandler onReserveCompleteHandler) {
        onReserveCompleteHandlerSet.remove(onReserveCompleteHandler);
    }

    /**
     * Ожидание завершения обработки очереди, проверка на ошибки
     *
     * @return true если нет ошибок
     */
    public boolean waitWorkFinishing() {
        // The order matters: the queue can be empty while the last package taken is still being
        // sent, so the worker must also be idle before the failed list is checked.
        boolean success;
        Log.i("exit", "start waiting until queue is empty");
        workQueue.waitUntilQueueEmpty();
        Log.i("exit", "start waiting for worker stops");
        reserveWorker.waitUntilWorkStops();
        Log.i("exit", "checking for failed reserves");
        success = failedPackageList.isEmpty();
        return success;
    }
}
