/*
 * Touch listener for one order-item row that turns a horizontal drag, measured from ACTION_DOWN to
 * ACTION_UP, into either a swipe event for a CoursedOrderItemEventListener or showing and hiding
 * the row's delete button. A rightward drag hides the button if this detector showed it, else
 * reports SWIPE_LEFT_TO_RIGHT; a leftward drag shows the button when the item count is 1, else
 * reports SWIPE_RIGHT_TO_LEFT. Besides startX, isDeleteButtonShown is the only state, and it
 * follows only changes made through showButton and hideButton.
 */
package ru.wellalix.rest.restaurant.ui.order;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;

/**
 * SwipeDetector - обработчик свайпов
 */

public class SwipeDetector implements View.OnTouchListener {

    /**
     * Minimum horizontal travel for a gesture to count: a drag from x=100 to x=115 (shift 15) does
     * nothing, one to x=125 (shift 25) is handled.
     */
    private static final float MIN_SHIFT = 20;
    public static final int SWIPE_LEFT_TO_RIGHT = 1;
    public static final int SWIPE_RIGHT_TO_LEFT = 2;
    public static final int SWIPE_DELETE = 3;

    // координата X для начала движения
    private float startX;
    // Статус отображения кнопки удаления
    private boolean isDeleteButtonShown = false;
    // Обсервер для распознаных свайпов
    private CoursedOrderItemEventListener coursedOrderItemEventListener;
    // Позиция, на которой было распознано движение
    private NamedOrderItem item;

    public SwipeDetector(CoursedOrderItemEventListener coursedOrderItemEventListener,
                         NamedOrderItem item) {
        this.coursedOrderItemEventListener = coursedOrderItemEventListener;
        this.item = item;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final float nextX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = nextX;
                break;
            case MotionEvent.ACTION_UP:
                double deltaX = nextX - startX;
                if (Math.abs(deltaX) >= MIN_SHIFT) {
                    if (deltaX > 0) {
                        App.getApp().isDebuggable();
                        if (isDeleteButtonShown) {
                            hideButton(v);
                        } else {
                            // A null listener is allowed; the swipe is then dropped.
                            if (coursedOrderItemEventListener != null) {
                                coursedOrderItemEventListener.onSwipeEvent(item, SWIPE_LEFT_TO_RIGHT);
                            }
                        }
                    } else {
                        App.getApp().isDebuggable();
                        // Only a count of exactly 1 reveals the delete button; any other count is
                        // reported to the listener instead.
                        if (item.getCount() == 1) {
                            showButton(v);
                        } else {
                            if (coursedOrderItemEventListener != null) {
                                coursedOrderItemEventListener.onSwipeEvent(item, SWIPE_RIGHT_TO_LEFT);
                            }
                        }
                    }
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still run.
        return false;
    }

    public void hideButton(View v) {
        // Looks for btn_delete inside the view given to onTouch, so that view must be the row
        // containing the button.
        Button delButton = (Button) v.findViewById(R.id.btn_delete);
        delButton.setVisibility(View.GONE);
        isDeleteButtonShown = false;
    }

    public void showButton(View v) {
        Button delButton = (Button) v.findViewById(R.id.btn_delete);
        delButton.setVisibility(View.VISIBLE);
        isDeleteButtonShown = true;
    }
}
