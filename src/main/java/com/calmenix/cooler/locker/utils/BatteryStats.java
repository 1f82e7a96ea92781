/*
 * Static state shared across the process; it reads 0 until the first update.
 */
package com.calmenix.cooler.locker.utils;

/**
 * The battery level last reported, in percent.
 */
public class BatteryStats {
    private static int percent;

    public static void update(int level, int scale) {
        if (scale > 0) {
            // A scale of 0 or less is ignored; 45 of 50 gives 90.
            percent = level * 100 / scale;
        }
    }

    public static int getPercent() {
        return percent;
    }
}
