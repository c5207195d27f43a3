/*
 * Runs on the manager's single executor thread, taking packages from the shared queue one at a
 * time and sending each package's reserves for the order in an UpdateReservesRequest. When the
 * request succeeds and its results cover all the reserves, the package is reported as reserved.
 * Otherwise it is added to the shared failed list as a RESERVES or SERVER failure and reported to
 * the listener, except that a connection error puts it back at the head of the queue. A lock and a
 * condition track whether a package is in flight, so other threads can wait for the worker to go
 * idle.
 */
package ru.wellalix.restart.waiter.logic.reserves;

import android.util.Log;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.db.entities.ReserveResult;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.UpdateReservesRequest;

class ReserveWorker implements Runnable {

    private Lock lock;
    private Condition packageProcessing;
    /**
     * True from the moment a package is taken until its handling ends; read and written only under
     * lock.
     */
    private boolean packageIsProcessing;
    /**
     * Set by the last waitUntilWorkStops call; a package of this item that hits a connection error
     * is dropped instead of requeued.
     */
    private String rejectedItemId;


    private ReservationListener reservationListener;

    /**
     * Volatile so stopWorker on another thread is seen, but the loop only checks it between
     * packages, so a worker blocked in get also needs an interrupt.
     */
    private volatile boolean working;

    private EventQueue<ReservePackage> inputQueue;
    private List<FailedReservePackage> failedPackagesList;
    private String orderId;

    ReserveWorker(EventQueue<ReservePackage> inputQueue, List<FailedReservePackage> failedPackagesList, String orderId) {
        working = true;
        packageIsProcessing = false;
        rejectedItemId = null;
        lock = new ReentrantLock();
        packageProcessing = lock.newCondition();
        this.inputQueue = inputQueue;
        this.failedPackagesList = failedPackagesList;
        this.orderId = orderId;
    }

    /**
     * A null listener is rejected before the loop is submitted to the executor.
     */
    public void start(ReservationListener reservationListener, Executor workerExecutor) {
        if (reservationListener == null) throw new NullPointerException("reservationListener is null");
        this.reservationListener = reservationListener;
        workerExecutor.execute(this);
    }

    private void startWork() {
        lock.lock();
        try {
            // Set only after get returns, so a worker blocked on an empty queue counts as idle to
            // waiters.
            packageIsProcessing = true;
        } finally {
            lock.unlock();
        }
    }

    private void stopWork() {
        lock.lock();
        try {
            packageIsProcessing = false;
            // signalAll wakes every thread waiting in waitUntilWorkStops, not only one.
            packageProcessing.signalAll();
        } finally {
            lock.unlock();
        }
    }

    void stopWorker() {
        working = false;
    }

    @Override
    public void run() {
        while (working) {
            ReservePackage reservePackage = null;
            try {
                // Blocks until a package is available; an interrupt here leaves reservePackage
                // null and skips to the catch.
                reservePackage = inputQueue.get();
                startWork();
                // Matches by order item id, so one failure holds back every later package of that
                // item until it is removed.
                if (contains(failedPackagesList, reservePackage)) {
                    Log.i("ReserveManager", String.format("item with with id=%s has denied packages. package skipped: %d", reservePackage.getOrderItemId(), reservePackage.getId()));
                    stopWork();
                    continue;
                }
                UpdateReservesRequest request = UpdateReservesRequest.newInstance(App.getApp().getServiceAddress(),
                        orderId, reservePackage.getReserves());

                if (request.execute().booleanValue()) {
                    List<ReserveResult> reserveResults = request.getReserveResults();
                    if (!ReservationUtils.reservationComplete(reservePackage.getReserves(), reserveResults))
                    {
                        FailedReservePackage failedReservePackage = new FailedReservePackage(reservePackage, FailedReservePackage.FailureCause.RESERVES);

                        // The failure is listed before the listener runs, so handlers that look up
                        // the item through ReserveManager already see it.
                        failedPackagesList.add(failedReservePackage);
                        failedReservePackage.setReserveResults(reserveResults);
                        reservationListener.onItemReservationFailed(failedReservePackage);
                        Log.i("ReserveManager", "reservation failed on reservation id: " + reservePackage.getId());
                    } else {
                        reservationListener.onItemReserved(reservePackage);
                        Log.i("ReserveManager", "item reserved id: " + reservePackage.getId());
                    }
                } else    //Обработка неуспеха при обновлении резервов
                {
                    FailedReservePackage failedPackage = new FailedReservePackage(reservePackage, FailedReservePackage.FailureCause.SERVER);
                    failedPackage.setErrorCause(request.getErrorDescription());
                    failedPackagesList.add(failedPackage);

                    reservationListener.onItemReservationFailed(failedPackage);
                    Log.i("ReserveManager", "reservation failed on server error id: " + reservePackage.getId());
                }
            } catch (InterruptedException e) {
                // An interrupt, for example from shutdownNow, is only logged; the loop then
                // rechecks working.
                Log.e("ReserveManager", e.getMessage());
                e.printStackTrace();
            } catch (Request.RequestException e) {
                Log.e("ReserveManager", e.getMessage());
                // After a connection error the package goes back to the front of the queue and is
                // retried next, so its order is kept. Other request errors record the package as
                // failed and tell the listener.
                if (e.getExceptionType() == Request.RequestException.ExceptionType.CONNECTION) {
                    if (!reservePackage.getOrderItemId().equals(rejectedItemId)) { //ignore connection problems if item has been removed from queue
                        inputQueue.addFirst(reservePackage);
                    }
                    Log.i("ReserveManager", "reservation failed on connection id: " + reservePackage.getId());
                } else {
                    FailedReservePackage failedPackage = new FailedReservePackage(reservePackage, FailedReservePackage.FailureCause.SERVER);
                    failedPackagesList.add(failedPackage);

                    reservationListener.onItemReservationFailed(failedPackage);
                    Log.i("ReserveManager", "reservation failed on request error id: " + reservePackage.getId());
                }
                e.printStackTrace();
            }
            Log.i("ReserveManager", "stopWork");
            // Runs after every package that was not skipped, including failed and requeued ones,
            // so waiters are always released.
            stopWork();
        }


    }

    /**
     * Compares order item ids, not package ids.
     */
    private static boolean contains(List<FailedReservePackage> packageList, ReservePackage pack) {
        for (FailedReservePackage pk : packageList) {
            if (pack.getOrderItemId().equals(pk.getOrderItemId())) return true;
        }
        return false;
    }

    /**
     * The loop rechecks the flag after each wakeup; an interrupt ends the wait early.
     */
    void waitUntilWorkStops(String rejectedItemId) {
        lock.lock();
        try {
            this.rejectedItemId = rejectedItemId;
            while (packageIsProcessing)
                packageProcessing.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    void waitUntilWorkStops() {
        // Passing null clears any rejected id, so connection errors on every item are requeued
        // again.
        waitUntilWorkStops(null);
    }
}
