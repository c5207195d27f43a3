/*
 * Uncaught-exception handler created through inContext, which captures whatever default handler
 * exists at that moment. When an exception goes uncaught, the handler logs it with the package and
 * thread names and then passes it to that captured handler.
 */
package ru.wellalix.rest.restaurant.util;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception with the app's package name and hands it on to the handler that was
 * the default before, so the usual crash handling still runs.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = ExceptionHandler.class.getSimpleName();

    /**
     * The package name is read once in the constructor, so no Context is kept.
     */
    private final String packageName;
    private final Thread.UncaughtExceptionHandler previous;

    private ExceptionHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.packageName = context.getPackageName();
        this.previous = previous;
    }

    public static Thread.UncaughtExceptionHandler inContext(Context context) {
        // The default handler is read at this call, so install the result right away; a handler
        // set as default in between would be skipped.
        return new ExceptionHandler(context, Thread.getDefaultUncaughtExceptionHandler());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in " + packageName + ", thread " + thread.getName(), throwable);
        // With no earlier handler, the exception is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
