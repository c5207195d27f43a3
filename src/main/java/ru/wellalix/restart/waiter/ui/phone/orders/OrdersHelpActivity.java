/*
 * Help screen that plays three looping animations on images from its layout: a printer and a red
 * percent sign pulse in size, and a black percent sign spins. The animators are built once in
 * onCreate, started in onResume and ended in onPause, so they run only while the screen is in the
 * foreground. The toolbar's back arrow acts as the back button.
 */
package ru.wellalix.restart.waiter.ui.phone.orders;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.base.BaseActivity;

public class OrdersHelpActivity extends BaseActivity {

    /**
     * Each set groups the animators for one image so they start and end together.
     */
    private AnimatorSet mScaleDownPrinter;
    private AnimatorSet mScaleDownPercent;
    private AnimatorSet mRotateByClockwise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_help);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_help);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);

        final ImageView animatedPrinter = (ImageView) findViewById(R.id.animated_printer);
        final ImageView animatedPercentRed = (ImageView) findViewById(R.id.red_percent);
        final ImageView animatedPercentBlack = (ImageView) findViewById(R.id.black_percent);

        // Scale runs from 0.8 to 1.2 over 500 ms and, with REVERSE repeat, back again, so one
        // grow-and-shrink cycle takes one second and never stops on its own.
        ObjectAnimator scaleDownXPrinter = ObjectAnimator.ofFloat(animatedPrinter, "scaleX", 0.8f, 1.2f);
        ObjectAnimator scaleDownYPrinter = ObjectAnimator.ofFloat(animatedPrinter, "scaleY", 0.8f, 1.2f);

        ObjectAnimator scaleDownXPercentRed = ObjectAnimator.ofFloat(animatedPercentRed, "scaleX", 0.8f, 1.2f);
        ObjectAnimator scaleDownYPercentRed = ObjectAnimator.ofFloat(animatedPercentRed, "scaleY", 0.8f, 1.2f);

        ObjectAnimator yRotateObjectAnimator = ObjectAnimator.ofFloat(animatedPercentBlack, "rotation", 0.0f, 360.0f);

        scaleDownXPrinter.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownYPrinter.setRepeatCount(ObjectAnimator.INFINITE);

        scaleDownXPrinter.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDownYPrinter.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDownXPrinter.setDuration(500);
        scaleDownYPrinter.setDuration(500);

        scaleDownXPercentRed.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownYPercentRed.setRepeatCount(ObjectAnimator.INFINITE);

        scaleDownXPercentRed.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDownYPercentRed.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDownXPercentRed.setDuration(500);
        scaleDownYPercentRed.setDuration(500);

        yRotateObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // RESTART with a null interpolator, which ValueAnimator treats as linear, gives a
        // constant-speed turn of 360 degrees every two seconds without easing at each wrap.
        yRotateObjectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        yRotateObjectAnimator.setDuration(2000); // 2 sec
        yRotateObjectAnimator.setInterpolator(null);


        mScaleDownPrinter = new AnimatorSet();
        mScaleDownPrinter.play(scaleDownXPrinter).with(scaleDownYPrinter);

        mScaleDownPercent = new AnimatorSet();
        mScaleDownPercent.play(scaleDownXPercentRed).with(scaleDownYPercentRed);

        mRotateByClockwise = new AnimatorSet();
        mRotateByClockwise.play(yRotateObjectAnimator);

        // Only one animator per image gets a listener, since X and Y scale run together; each
        // frame invalidates the image's parent so it redraws.
        scaleDownXPrinter.addUpdateListener(animation -> ((View)animatedPrinter.getParent()).invalidate());
        scaleDownXPercentRed.addUpdateListener(animation -> ((View)animatedPercentRed.getParent()).invalidate());
        yRotateObjectAnimator.addUpdateListener(animation -> ((View)animatedPercentBlack.getParent()).invalidate());

        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScaleDownPrinter.start();
        mScaleDownPercent.start();
        mRotateByClockwise.start();
    }

    @Override
    protected void onPause() {
        // Ending the infinite sets on pause stops them while hidden; onResume starts them again
        // from the beginning.
        mScaleDownPrinter.end();
        mScaleDownPercent.end();
        mRotateByClockwise.end();
        super.onPause();
    }
}
