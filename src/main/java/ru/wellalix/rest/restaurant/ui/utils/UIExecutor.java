/*
 * Executor that runs each command later on the Android main thread by posting it to a Handler
 * bound to the main Looper; one lazily created instance is shared.
 */
package ru.wellalix.rest.restaurant.ui.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class UIExecutor implements Executor {
    private static UIExecutor uiExecutor;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UIExecutor() {}

    /**
     * synchronized stops two threads from each creating an instance on the first call.
     */
    public static synchronized UIExecutor getInstance() {
        if (uiExecutor == null) {
            uiExecutor = new UIExecutor();
        }
        return uiExecutor;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
