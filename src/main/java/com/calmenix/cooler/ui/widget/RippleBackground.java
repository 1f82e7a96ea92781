/*
 * Draws one white circle that grows from the centre and fades as it grows, repeating every two
 * seconds, behind the layout's children. startRipple makes a repeating animator whose updates
 * store the fraction and redraw. onDraw draws only while that animator is started, so stopRipple,
 * or setting the view to anything but VISIBLE, blanks it.
 */
package com.calmenix.cooler.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Rings that grow and fade from the centre behind its children while the ripple runs.
 */
public class RippleBackground extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator ripple;
    private float fraction;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this line the circle would never be drawn.
        setWillNotDraw(false);
        paint.setColor(0xFFFFFFFF);
    }

    public void startRipple() {
        // A second call while running is ignored, so repeated starts don't stack animators.
        if (ripple != null && ripple.isStarted()) {
            return;
        }
        ripple = ValueAnimator.ofFloat(0f, 1f);
        ripple.setDuration(2000);
        ripple.setRepeatCount(ValueAnimator.INFINITE);
        ripple.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ripple.start();
    }

    public void stopRipple() {
        if (ripple != null) {
            ripple.cancel();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            stopRipple();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ripple == null || !ripple.isStarted()) {
            return;
        }
        // Alpha falls from 120 to 0 as the radius grows: at fraction 0.5 it is 60 and the radius
        // is a quarter of the shorter side.
        paint.setAlpha((int) (120 * (1f - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, fraction * Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
