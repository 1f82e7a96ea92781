/*
 * Counts the text from a FrameInterpolator's start to its end over one second, rewriting the text
 * on each animation frame.
 */
package com.calmenix.cooler.ui.widget.Switcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a value counting from its start to its end with one decimal.
 */
public class YummyTextSwitcher extends TextView {
    private ValueAnimator animator;

    public YummyTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrameInterpolator(final FrameInterpolator interpolator) {
        // Cancels any count still running, so two animators never write the text at once; the text
        // starts blank.
        reset();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Locale.US keeps a dot as the decimal mark; from 20 to 40 at fraction 0.5 shows
                // "30.0".
                setText(String.format(Locale.US, "%.1f", interpolator.valueAt(animation.getAnimatedFraction())));
            }
        });
        animator.start();
    }

    public void reset() {
        if (animator != null) {
            animator.cancel();
        }
        setText("");
    }
}
