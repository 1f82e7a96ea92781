/*
 * startScan() builds the sweep animator once and starts it; each frame sets the angle and redraws.
 * stopScan() cancels it and notifies the listener; pauseScan() only freezes it; release() cancels
 * and drops both the animator and the listener, so a later startScan() builds a fresh one.
 */
package com.calmenix.cooler.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The clean screen's radar: a line sweeps round until stopScan(), which ends the sweep and
 * reports onScanFinished.
 */
public class ScanView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator sweep;
    private float angle;
    private ScanListener listener;

    public interface ScanListener {
        void onScanFinished();
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(4f);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    public void startScan() {
        // Built lazily and reused, so repeated starts don't stack update listeners.
        if (sweep == null) {
            sweep = ValueAnimator.ofFloat(0f, 360f);
            sweep.setDuration(1500);
            // Repeats forever: one turn per 1500 ms, linear so the speed is even.
            sweep.setRepeatCount(ValueAnimator.INFINITE);
            sweep.setInterpolator(new LinearInterpolator());
            sweep.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    angle = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        sweep.start();
    }

    public void stopScan() {
        if (sweep != null) {
            sweep.cancel();
        }
        // The listener is told even if the sweep was never started.
        if (listener != null) {
            listener.onScanFinished();
        }
    }

    public void pauseScan() {
        if (sweep != null) {
            sweep.pause();
        }
    }

    public void release() {
        if (sweep != null) {
            sweep.cancel();
            sweep = null;
        }
        listener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius leaves 4 px inside the smaller half-dimension so the stroked circle stays
        // inside the view.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - 4f;
        canvas.drawCircle(cx, cy, r, paint);
        // Angle 0 points right and grows clockwise, since screen y grows downward.
        double rad = Math.toRadians(angle);
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(rad)), cy + (float) (r * Math.sin(rad)), paint);
    }
}
