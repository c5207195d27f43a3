/*
 * Turns horizontal swipes on an order row into count changes for one item, then commits them
 * together after a pause. A right swipe of at least MIN_SHIFT raises the count, or hides the
 * delete button if it is showing. A left swipe lowers the count, and at 1 it reveals a delete
 * button whose tap removes the item. The first change starts a one-thread scheduler that checks
 * every TIME_TO_SENT_REQ milliseconds, commits once that long has passed since the last swipe, and
 * then shuts itself down. executorLaunched limits this to one running scheduler, and lastSwipeTime
 * is shared between the touch thread and the scheduler.
 */
package ru.wellalix.rest.restaurant.listeners;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.managers.OperationStatusListener;
import ru.wellalix.rest.restaurant.managers.OrderItemEditor;

public class TouchListener implements View.OnTouchListener, View.OnClickListener{
    /**
     * The distance, in MotionEvent x units (pixels), that one step needs.
     */
    private static final float MIN_SHIFT = 75;
    private float startX;
    private ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);
    /**
     * Used both as the scheduler's period and as the quiet time after the last swipe before
     * committing, in milliseconds.
     */
    private final static long TIME_TO_SENT_REQ = 1000;
    private final BaseAdapter adapter;
    private final Context context;
    private final OrderItemEditor itemEditor;
    private boolean isDeleteButtonShown = false;
    /**
     * A value of 0 means no uncommitted change is pending.
     */
    private long lastSwipeTime = 0;
    private AtomicBoolean executorLaunched = new AtomicBoolean(false);

    public interface TouchListenerFabric {
        TouchListener newTouchListener(NamedOrderItem item);
    }

    public TouchListener(Context context, OperationStatusListener operationStatusListener, BaseAdapter adapter,
                         OrderItemEditor itemEditor) {
        this.adapter = adapter;
        this.context = context;
        this.itemEditor = itemEditor;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float currentX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = currentX;
                break;
            case MotionEvent.ACTION_MOVE:
                // A down at x=100 followed by a move to x=180 gives a shift of 80, one step right;
                // a move to x=40 gives -60, which is no step.
                float shift = currentX - startX;
                if (Math.abs(shift) >= MIN_SHIFT) {
                    if (shift > 0) {
                        App.getApp().isDebuggable();
                        if (isDeleteButtonShown) {
                            hideButton(view);

                        } else {
                            increaseItem();
                        }
                    } else {
                        App.getApp().isDebuggable();
                        decreaseItem(view);
                    }
                    // Restarting from the current point gives one step per MIN_SHIFT of drag:
                    // after a step at x=180, the next step needs x of at least 255 or at most 105.
                    startX = currentX;
                    return true;
                }
                break;
        }
        return false;
    }

    public void increaseItem() {
        Log.i("TIME", "increaseItem: " + System.currentTimeMillis());
        // Only the call that flips the flag from false to true starts a scheduler. Its first check
        // runs 1000 ms later, then 1000 ms after each run ends.
        if(executorLaunched.compareAndSet(false, true)) {
            executor = Executors.newScheduledThreadPool(1);
            executor.scheduleWithFixedDelay(new CheckSwipePeriodTask(), TIME_TO_SENT_REQ, TIME_TO_SENT_REQ, TimeUnit.MILLISECONDS);
        }
        if(itemEditor.isEditable()) {
            // Each swipe moves lastSwipeTime forward, which pushes the commit back to at least
            // 1000 ms after the latest swipe.
            lastSwipeTime = System.currentTimeMillis();
            itemEditor.incDishCount();
            adapter.notifyDataSetInvalidated();
        }
    }

    public void hideButton(View view) {
        Button deleteButton = ((Button) view.findViewById(R.id.btn_delete));
        deleteButton.setVisibility(View.GONE);
        isDeleteButtonShown = false;
    }

    public void decreaseItem(View view) {
        Log.i("TIME", "decreaseItem: " + System.currentTimeMillis());
        if(executorLaunched.compareAndSet(false, true)) {
            executor = Executors.newScheduledThreadPool(1);
            executor.scheduleWithFixedDelay(new CheckSwipePeriodTask(), TIME_TO_SENT_REQ, TIME_TO_SENT_REQ, TimeUnit.MILLISECONDS);
        }
        double count = itemEditor.getDishCount();
        if(itemEditor.isEditable()) {
            // Steps down only from counts above 1, so 3 becomes 2 and 2 becomes 1; at 1 the delete
            // button appears instead.
            if (count - 1 > 0) {
                lastSwipeTime = System.currentTimeMillis();
                itemEditor.setDishCount(--count);
                adapter.notifyDataSetInvalidated();
            } else {
                // count would drop to zero: offer deletion instead
                Button deleteButton = (Button) view.findViewById(R.id.btn_delete);
                deleteButton.setVisibility(View.VISIBLE);
                // Routes the delete button's tap to onClick.
                deleteButton.setOnClickListener(this);
                isDeleteButtonShown = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        itemEditor.checkAndRemove(itemEditor.getEditedItem());
        // shutdownNow cancels the pending periodic check, so no commit follows the removal.
        executor.shutdownNow();
    }

    public class CheckSwipePeriodTask implements Runnable {

        @Override
        public void run() {
            // With a swipe at t=500 ms and checks at 1000 and 2000, the first check sees only 500
            // ms and waits, and the second one commits. Clearing the flag afterwards lets the next
            // swipe start a fresh scheduler.
            if(lastSwipeTime != 0 && System.currentTimeMillis() - lastSwipeTime >= TIME_TO_SENT_REQ) {
                lastSwipeTime = 0;
                itemEditor.checkAndCommit();
                if (executor != null) {
                    executor.shutdown();
                }
                executorLaunched.compareAndSet(true, false);
            }
        }
    }
}
