/*
 * The flicker starts in the constructor and fades alpha from 1 to 0.5 and back, 600 ms each way,
 * forever.
 */
package com.calmenix.cooler.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button that flickers until stopFlicker().
 */
public class FlickerButton extends Button {
    private final ObjectAnimator flicker;

    public FlickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        flicker = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.5f);
        flicker.setDuration(600);
        flicker.setRepeatMode(ValueAnimator.REVERSE);
        flicker.setRepeatCount(ValueAnimator.INFINITE);
        flicker.start();
    }

    public void stopFlicker() {
        // Alpha is reset to 1 since cancel leaves it wherever the animation stopped.
        flicker.cancel();
        setAlpha(1f);
    }
}
