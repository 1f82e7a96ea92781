/*
 * Text view that always reports itself focused, so focus-dependent behaviour such as a marquee
 * scroll runs even when it lacks real focus.
 */
package com.calmenix.cooler.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * @角色 跑马灯TextView
 */
public class MarqueeTextView extends AppCompatTextView {

    /**
     * Unlike the attribute constructors this one skips init, which is empty anyway.
     */
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // 这里自定义初始化的方法。
    private void init() {

    }

    @Override
    public boolean isFocused() {
        // 一定要把它变成true。需要重写isFocused.
        return true;
    }

}
