/*
 * Runs order-entry checks one at a time on a private single-thread executor and passes each
 * outcome to whichever listener is attached. Each launch method marks the check as in progress,
 * clears stored results and queues an EnterOrderTask, which reports back through checkCompleted or
 * checkFailed on the executor thread. When no listener is attached, the outcome is kept in atomic
 * flags and replayed once by setListener, so a listener attached later still learns the result.
 */
package ru.wellalix.rest.restaurant.order.lock;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class EditOrderCheckerImpl implements EditOrderChecker {

    private final Context context;
    /**
     * The single thread keeps queued checks in submission order, and result callbacks run on this
     * thread, not on the caller's.
     */
    private final ExecutorService service;
    private EditOrderCheckListener listener;
    private AtomicBoolean checkCompleted = new AtomicBoolean(false);
    private AtomicBoolean checkFailed = new AtomicBoolean(false);
    private AtomicBoolean checkInProgress = new AtomicBoolean(false);
    private AtomicBoolean isConsumed = new AtomicBoolean(false);
    private String checkFailureCause = "";

    public EditOrderCheckerImpl(Context context) {
        this.context = context;
        service = Executors.newSingleThreadExecutor();
    }

    @Override
    public void launchCheck(String orderId, boolean keepActualPrices) {

        Log.i("CHECK", "edit start common");

        // Progress is announced only when the state changes from idle to busy. Two quick launches
        // give one progress callback, while each queued task still reports its own result.
        if (checkInProgress.compareAndSet(false, true)) {
            EditOrderCheckListener listener = this.listener;
            if (listener != null) {

                listener.onEditOrderCheckProgress();
            }
        }

        // Clears any stored result from an earlier check so that setListener does not replay it.
        // This comes before the task is queued, so a fast result of this check is not cleared.
        checkFailed.set(false);
        checkCompleted.set(false);

        service.execute(EnterOrderTask.forExistingOrder(context, orderId, this, keepActualPrices));
    }

    @Override
    public void launchNewOrderCheck(String orderId, boolean keepActualPrices) {

        Log.i("CHECK", "edit start new");

        if (checkInProgress.compareAndSet(false, true)) {
            EditOrderCheckListener listener = this.listener;
            if (listener != null) {

                listener.onEditOrderCheckProgress();
            }
        }

        checkFailed.set(false);
        checkCompleted.set(false);

        service.execute(EnterOrderTask.forNewOrder(context, orderId, this, keepActualPrices));

    }

    @Override
    public void launchPrecheckCheck(String orderId) {

        Log.i("CHECK", "edit start precheck");

        if (checkInProgress.compareAndSet(false, true)) {
            EditOrderCheckListener listener = this.listener;
            if (listener != null) {

                listener.onEditOrderCheckProgress();
            }
        }

        // This is the same reset as in the other launch methods, and compareAndSet from true ends
        // in the same state as set(false).
        checkFailed.compareAndSet(true, false);
        checkCompleted.compareAndSet(true, false);

        service.execute(EnterOrderTask.forPreckeckOrder(context, orderId, this));
    }

    @Override
    public void checkCompleted() {

        Log.i("CHECK", "edit checkCompleted");

        // The flag is cleared before notifying, so a listener that launches another check from
        // inside this callback gets a new progress callback.
        checkInProgress.compareAndSet(true, false);

        EditOrderCheckListener listener = this.listener;
        if (listener != null) {

            listener.onEditOrderCheckSuccess();
        } else {

            // No listener attached yet: remember the result for setListener
            checkCompleted.compareAndSet(false, true);
            checkInProgress.compareAndSet(true, false);
        }
    }

    @Override
    public void checkFailed(String cause) {

        Log.i("CHECK", "edit checkFailed " + cause);

        checkInProgress.compareAndSet(true, false);

        EditOrderCheckListener listener = this.listener;
        if (listener != null) {

            listener.onEditOrderCheckFailure(cause);
        } else {

            // No listener attached yet: remember the failure for setListener
            checkFailed.compareAndSet(false, true);
            checkInProgress.compareAndSet(true, false);
            // setListener checks the success flag first, so without this reset an older stored
            // success would hide this failure.
            checkCompleted.getAndSet(false);
            checkFailureCause = cause;
        }
    }

    @Override
    public void setListener(EditOrderCheckListener listener) {
        this.listener = listener;

        Log.i("CHECK", "edit set listener");

        if (listener != null) {

            // At most one stored outcome is replayed, and it is consumed so that attaching again
            // does not repeat it. Success wins over failure, and a check still running only
            // triggers a progress callback, all on the caller's thread.
            if (checkCompleted.get()) {
                checkCompleted.compareAndSet(true, false);
                listener.onEditOrderCheckSuccess();
            } else if (checkFailed.get()) {
                listener.onEditOrderCheckFailure(checkFailureCause);
                checkFailureCause = "";
                checkFailed.compareAndSet(true, false);
            } else if (checkInProgress.get()) {
                listener.onEditOrderCheckProgress();
            }
        }
    }

    @Override
    public void finish() {
        // The executor stops taking new checks, but tasks already queued still run and may still
        // call back into this object.
        service.shutdown();
    }
}
