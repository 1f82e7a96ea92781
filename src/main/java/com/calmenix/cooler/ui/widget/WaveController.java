/*
 * Drives a WaveView's phase through one full circle every 1.5 seconds, repeating until stop
 * cancels it.
 */
package com.calmenix.cooler.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Moves a WaveView's waves until stop().
 */
public class WaveController {
    private final ObjectAnimator animator;

    public WaveController(WaveView waveView) {
        // ObjectAnimator finds setPhase by the name "phase", so renaming that setter breaks the
        // animation; the linear interpolator keeps the speed even across each repeat.
        animator = ObjectAnimator.ofFloat(waveView, "phase", 0f, (float) (2 * Math.PI));
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
    }

    public void start() {
        animator.start();
    }

    public void stop() {
        animator.cancel();
    }
}
