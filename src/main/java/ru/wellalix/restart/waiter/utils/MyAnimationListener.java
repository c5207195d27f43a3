package ru.wellalix.restart.waiter.utils;

import android.view.animation.Animation;

/**
 * Animation listener with empty callbacks, so a caller overrides only those it needs.
 */
public abstract class MyAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
