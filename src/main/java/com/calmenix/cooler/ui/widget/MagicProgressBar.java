/*
 * setSmoothPercent replaces any running animation with one starting at the current fill, and each
 * frame stores the value and redraws; onDraw paints the track, then the fill from the left.
 */
package com.calmenix.cooler.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar whose fill setSmoothPercent(fraction, duration) animates.
 */
public class MagicProgressBar extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;
    private ValueAnimator animator;

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(0x40FFFFFF);
        fillPaint.setColor(0xFFFFFFFF);
    }

    /** Animates the fill from where it is to fraction (0 to 1) over durationMs. */
    public void setSmoothPercent(float target, long durationMs) {
        // Cancelling first keeps two animators from writing fraction at once; the new one starts
        // where the old one left off.
        if (animator != null) {
            animator.cancel();
        }
        // The target is clamped to 0..1, so 1.4 animates to full.
        animator = ValueAnimator.ofFloat(fraction, Math.max(0f, Math.min(1f, target)));
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), backPaint);
        // E.g. a 300 px wide bar at fraction 0.25 fills 75 px.
        canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), fillPaint);
    }
}
