/*
 * setProgress clamps and redraws; onDraw paints a faint full track, then the white arc for the
 * progress over it.
 */
package com.calmenix.cooler.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled to progress (0 to 100).
 */
public class CircularProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(10f);
        trackPaint.setColor(0x40FFFFFF);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(10f);
        ringPaint.setColor(0xFFFFFFFF);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: -5 draws as 0, 130 as 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 8 px inset keeps the 10 px stroke, half of which lies outside the path, inside the
        // view.
        bounds.set(8, 8, getWidth() - 8, getHeight() - 8);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // Starts at -90°, the top, and sweeps clockwise; e.g. progress 25 gives a 90° arc.
        canvas.drawArc(bounds, -90, 360f * progress / 100f, false, ringPaint);
    }
}
