/*
 * updateTemperature appends to a window of the latest readings, sets the label and asks for a
 * redraw unless paused. onDraw fits the window to the view, the lowest reading at the bottom of
 * the plot. pause() only stops redraw requests while readings still arrive; release() also clears
 * the data.
 */
package com.calmenix.cooler.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.calmenix.cooler.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's temperature chart: keeps the recent readings and draws them as a smooth
 * curve, with the newest one labelled in the chosen unit.
 */
public class ChartView extends View {
    /**
     * Also sets the x spacing: the width splits into 19 gaps, so a full window spans it edge to
     * edge.
     */
    private static final int MAX_POINTS = 20;
    private final List<Float> readings = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label = "";
    private boolean paused;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4f);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(28f);
    }

    /**
     * Adds a reading in °C and returns the value plotted, in °C; the label follows the unit.
     */
    public float updateTemperature(float celsius, boolean fahrenheit) {
        readings.add(celsius);
        if (readings.size() > MAX_POINTS) {
            readings.remove(0);
        }
        label = fahrenheit ? DeviceUtil.celsiusToFahrenheit(celsius) + "°F" : celsius + "°C";
        if (!paused) {
            invalidate();
        }
        return celsius;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        invalidate();
    }

    public void release() {
        paused = true;
        readings.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (readings.isEmpty()) {
            return;
        }
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (float r : readings) {
            min = Math.min(min, r);
            max = Math.max(max, r);
        }
        // At least 1 so equal readings don't divide by zero; e.g. readings 30 and 34 give range 4,
        // and 32 plots halfway down.
        float range = Math.max(1f, max - min);
        float step = getWidth() / (float) (MAX_POINTS - 1);
        // The curve spans y = 30 to getHeight() - 10, leaving room above for the label.
        float height = getHeight() - 40f;
        Path path = new Path();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < readings.size(); i++) {
            float x = i * step;
            float y = 30f + height * (1f - (readings.get(i) - min) / range);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                float midX = (prevX + x) / 2;
                // Both control points sit at the midpoint x, one at each end's height, so each
                // point is met level.
                path.cubicTo(midX, prevY, midX, y, x, y);
            }
            prevX = x;
            prevY = y;
        }
        canvas.drawPath(path, linePaint);
        // Placed up and left of the newest point, clamped to stay on the canvas.
        canvas.drawText(label, Math.max(0f, prevX - 120f), Math.max(28f, prevY - 10f), textPaint);
    }
}
