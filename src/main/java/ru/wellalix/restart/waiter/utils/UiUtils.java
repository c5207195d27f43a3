/*
 * Shared helpers for the phone screens. parserError and parserRootError turn a failure into the
 * app's Error through MessagesManager; the second one first walks down to the innermost cause. The
 * expand and collapse families animate a view's layout height: on every frame they change the
 * LayoutParams height and ask for a new layout. Each animation sets the view's final state inside
 * applyTransformation rather than in a listener. The short overloads pass the default duration and
 * convert the offset to int.
 */
package ru.wellalix.restart.waiter.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import ru.wellalix.restart.waiter.sync.rest.Error;
import ru.wellalix.restart.waiter.ui.phone.messages.MessagesManager;

/**
 * Error parsing and show/hide animations shared by the phone screens.
 */
public class UiUtils {

    /**
     * Milliseconds, as Animation.setDuration takes them.
     */
    private static final int DEFAULT_DURATION = 300;

    /**
     * The Error's message is a code ("800" no network, "6" wrong password, "3" not found, a server
     * code, or ""), its cause's message is the text for the user.
     */
    public static Error parserError(Throwable throwable, Context context) {
        return MessagesManager.parserError(throwable, context);
    }

    /**
     * Parses the innermost cause: a failure thrown inside a blocking call reaches the caller
     * wrapped in another exception.
     */
    public static Throwable parserRootError(Throwable throwable, Context context) {
        Throwable root = throwable;
        // The walk stops at a cause that names itself as its own cause. Example: a
        // RuntimeException wrapping an IOException is parsed as the IOException.
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        return parserError(root, context);
    }

    public static Animation expand(View v) {
        return expand(v, DEFAULT_DURATION, 0);
    }

    public static Animation expand(View v, long startOffset) {
        return expand(v, DEFAULT_DURATION, (int) startOffset);
    }

    /**
     * Grows the view from no height to its wrapped height. The end state is set inside the
     * animation, because callers replace its listener.
     */
    public static Animation expand(final View v, int duration, int startOffset) {
        View parent = (View) v.getParent();
        // Measuring at the parent's exact width makes wrapping text report the height it will
        // really have. Before the parent is laid out there is no width to use, so the width is
        // left unconstrained.
        int widthSpec = parent != null && parent.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Height 1 rather than 0: a view of no height is skipped when drawing, so its animation
        // would never run.
        v.getLayoutParams().height = 1;
        // The view is made visible only after its height is set to 1, so it does not appear at
        // full size for a frame.
        v.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Example with targetHeight 200: at 0.5 the height is 100, and near 0 the product
                // rounds to 0, so Math.max keeps it at 1. At the end, WRAP_CONTENT replaces the
                // fixed number so the view follows later content changes.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : Math.max(1, (int) (targetHeight * interpolatedTime));
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        v.startAnimation(animation);
        return animation;
    }

    public static Animation collapse(View v) {
        return collapse(v, DEFAULT_DURATION, 0);
    }

    public static Animation collapse(View v, long startOffset) {
        return collapse(v, DEFAULT_DURATION, (int) startOffset);
    }

    /**
     * Shrinks the view to no height and then hides it.
     */
    public static Animation collapse(final View v, int duration, int startOffset) {
        // The height is read once, at the start. A view that was never measured gives 0 and only
        // disappears at the end.
        final int initialHeight = v.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Example with initialHeight 200: at 0.25 the height is 200 - 50 = 150. The
                    // last frame hides the view instead and leaves the height at its last step;
                    // expand overwrites that height before growing.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        v.startAnimation(animation);
        return animation;
    }
}
