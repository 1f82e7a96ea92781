/*
 * Base click listener that passes clicks on to onDebouncedClick.
 */
package com.calmenix.cooler.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops a click that comes within 500 ms of the last one it passed on.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClick;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // lastClick 0 means no click yet; at uptimes 1000 and 1300, only the first click passes.
        if (lastClick != 0 && now - lastClick < 500) {
            return;
        }
        lastClick = now;
        onDebouncedClick(v);
    }

    protected abstract void onDebouncedClick(View view);
}
