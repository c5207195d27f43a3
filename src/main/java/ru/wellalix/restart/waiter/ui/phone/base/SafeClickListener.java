package ru.wellalix.restart.waiter.ui.phone.base;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that drops a second tap arriving before the main thread has moved on, so a
 * double tap on a tile adds the dish once.
 */
public abstract class SafeClickListener extends DebouncingOnClickListener {

    @Override
    public final void doClick(View v) {
        performClick(v);
    }

    public abstract void performClick(View v);
}
