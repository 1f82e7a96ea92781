/*
 * Maps an animation fraction linearly onto a start and end value.
 */
package com.calmenix.cooler.ui.widget.Switcher;

/**
 * The values a YummyTextSwitcher counts through, from start to end.
 */
public class FrameInterpolator {
    final float from;
    final float to;

    public FrameInterpolator(float from, float to) {
        this.from = from;
        this.to = to;
    }

    /** The value at fraction (0 to 1) of the way. */
    float valueAt(float fraction) {
        // From 20 to 40 at 0.25 gives 25; fractions outside 0 to 1 go past the ends.
        return from + (to - from) * fraction;
    }
}
