/*
 * Gives any layout a pressed-state ripple drawn as its foreground, in translucent black, over its
 * children.
 */
package com.calmenix.cooler.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that shows a ripple when pressed.
 */
public class MaterialRippleLayout extends FrameLayout {
    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setForeground(new RippleDrawable(ColorStateList.valueOf(0x33000000), null, null));
        // Without clickable the layout never gets a pressed state, so the ripple would never show.
        setClickable(true);
    }
}
