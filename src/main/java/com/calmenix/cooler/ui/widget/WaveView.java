/*
 * Draws three sine-shaped bands in the lower part of the view, back layer first. Each band is
 * shifted by its layer index and by the phase that callers animate. Setters change the colours,
 * the border or the clip shape, then redraw. In CIRCLE mode every band is clipped to the largest
 * centred circle.
 */
package com.calmenix.cooler.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three layered waves filling the view's lower part; WaveController moves them by setting the
 * phase.
 */
public class WaveView extends View {
    public enum ShapeType {
        CIRCLE, SQUARE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index 0 is the front wave and 2 the back; setWaveColors writes them in that order.
     */
    private final int[] colors = {0xFFFFFFFF, 0x66FFFFFF, 0x33FFFFFF};
    private ShapeType shapeType = ShapeType.CIRCLE;
    private float phase;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setWaveColors(int front, int middle, int back) {
        colors[0] = front;
        colors[1] = middle;
        colors[2] = back;
        invalidate();
    }

    public void setPhase(float phase) {
        this.phase = phase;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (shapeType == ShapeType.CIRCLE) {
            Path clip = new Path();
            clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        // Back to front, so the front layer is drawn last and covers the others.
        for (int layer = 2; layer >= 0; layer--) {
            Path path = new Path();
            path.moveTo(0, h);
            // A point every 8 px; when the width is not a multiple of 8, the lineTo(w, h) after
            // the loop still reaches the right edge.
            for (int x = 0; x <= w; x += 8) {
                // One full sine period spans the width, and the layer index adds one radian per
                // band; Math.max keeps a zero width from dividing by zero.
                double angle = 2 * Math.PI * x / Math.max(1, w) + phase + layer;
                // The crest line sits at 60% of the height and swings 5% either way: on a view 200
                // px tall, y runs from 110 to 130.
                path.lineTo(x, (float) (h * 0.6 + h * 0.05 * Math.sin(angle)));
            }
            path.lineTo(w, h);
            path.close();
            paint.setColor(colors[layer]);
            canvas.drawPath(path, paint);
        }
        // A Paint's stroke width starts at 0, so no border is drawn until setBorder gives a
        // positive width.
        if (borderPaint.getStrokeWidth() > 0) {
            canvas.drawRect(0, 0, w, h, borderPaint);
        }
    }
}
