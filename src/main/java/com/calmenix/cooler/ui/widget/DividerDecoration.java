/*
 * getItemOffsets reserves size pixels after each item and onDraw paints a rectangle into exactly
 * that gap, so the two must agree on the side. Any orientation other than 1 is treated as
 * horizontal.
 */
package com.calmenix.cooler.ui.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of the given colour and thickness under each row (orientation 1, vertical) or beside
 * each cell (0, horizontal).
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final int orientation;

    public DividerDecoration(Resources resources, int colorRes, int dimenRes, int orientation) {
        // Colour and thickness are resolved once here, the thickness rounded to whole pixels.
        paint.setColor(resources.getColor(colorRes));
        size = resources.getDimensionPixelSize(dimenRes);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            outRect.bottom += size;
        } else {
            outRect.right += size;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 1) {
                // Drawn under the child's current bounds; e.g. a row ending at y = 200 with size 2
                // gets a strip from 200 to 202.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
