package ru.wellalix.restart.waiter.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.utils.CommonUtils;
import ru.wellalix.restart.waiter.sync.rest.Error;

/**
 * Error parsing and show/hide animations shared by the phone screens.
 */
public class UiUtils {

    private static final int DEFAULT_DURATION = 300;

    /**
     * Same rules as MessagesManager.parserError, which cannot be reached without starting a
     * message poller: the Error's message is a code ("800" no network, "6" wrong password, "3"
     * not found, a server code, or ""), its cause's message is the text for the user.
     */
    public static Error parserError(Throwable throwable, Context context) {
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            if (!CommonUtils.isNetworkAvailable()) {
                return new Error("800", new Throwable(context.getString(R.string.no_connection)));
            }
            return new Error("", new Throwable(context.getString(R.string.server_connection_error)));
        }
        if (throwable instanceof SocketTimeoutException) {
            return new Error("", new Throwable(context.getString(R.string.server_connection_error)));
        }
        if (throwable instanceof HttpException) {
            HttpException e = (HttpException) throwable;
            // Only 400 and 404 bodies carry the server's code and message as JSON.
            if (e.code() == 400 || e.code() == 404) {
                try {
                    JSONObject object = new JSONObject(e.response().errorBody().string());
                    String code = String.valueOf(object.get("code"));
                    if (code.equals("6")) {
                        return new Error("6", new Throwable(context.getString(R.string.msg_ivalid_pass)));
                    }
                    if (code.equals("3")) {
                        return new Error("3", new Throwable(context.getString(R.string.msg_not_found)));
                    }
                    return new Error(code, new Throwable(String.valueOf(object.get("message"))));
                } catch (JSONException | IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return new Error("", throwable);
    }

    /**
     * Parses the innermost cause: a failure thrown inside a blocking call reaches the caller
     * wrapped in another exception.
     */
    public static Throwable parserRootError(Throwable throwable, Context context) {
        Throwable root = throwable;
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
        int widthSpec = parent != null && parent.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Height 1 rather than 0: a view of no height is skipped when drawing, so its animation
        // would never run.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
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
        final int initialHeight = v.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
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
