/*
 * Registers itself in the constructor, so creating one starts delivery, and the sticky broadcast
 * brings the current battery state right away. Call unregister once, with the context used to
 * register, or Android throws.
 */
package com.calmenix.cooler.locker.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hands each ACTION_BATTERY_CHANGED to its listener until unregistered.
 */
public class BatteryMonitor extends BroadcastReceiver {
    private final BatteryListener listener;

    public interface BatteryListener {
        void onBatteryChanged(Intent intent);
    }

    public BatteryMonitor(Context context, BatteryListener listener) {
        this.listener = listener;
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onBatteryChanged(intent);
    }
}
