/*
 * Turns a touch gesture into a left or right swipe by comparing the horizontal position at press
 * and at release. When the horizontal travel is over 50 pixels, the listener fires the right
 * callback for rightward movement and the left callback for leftward movement. The press position
 * is kept in a field between the down and up events.
 */
package ru.wellalix.rest.restaurant.view;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import ru.wellalix.rest.restaurant.util.Callback;

public class LeftRightSwipeListener implements View.OnTouchListener{
    private static final float MIN_DISTANCE = 50;
    private final Callback<Void> leftSwipeCallback;
    private final Callback<Void> rightSwipeCallback;
    private float startX;
    private float endX;

    public LeftRightSwipeListener(Callback<Void> leftSwipeCallback, Callback<Void> rightSwipeCallback) {
        this.leftSwipeCallback = leftSwipeCallback;
        this.rightSwipeCallback = rightSwipeCallback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startX = event.getX();
                Log.i("LeftRightSwipeListener", "onTouch startX: " + startX);
                break;
            }

            case MotionEvent.ACTION_UP: {
                endX = event.getX();
                Log.i("LeftRightSwipeListener", "onTouch endX: " + endX);

                float deltaX = endX - startX;

                // Example: down at 100 and up at 40 gives deltaX -60, so the left callback runs. A
                // travel of exactly 50 fires nothing.
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    if (deltaX > 0) {
                        rightSwipeCallback.callback(null);
                    } else if (deltaX < 0) {
                        leftSwipeCallback.callback(null);
                    }
                }
                break;
            }
        }
        // Returning true on the down event makes Android deliver the rest of the gesture,
        // including the up event, to this listener; the view's own touch handling never runs.
        return true;
    }
}
