/*
 * Listens for the system's close-system-dialogs broadcast and hides the shared OverlayManager
 * window whenever one arrives while it is showing.
 */
package com.calmenix.cooler.windowmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hides the overlay when the Home or recent-apps key closes the system dialogs.
 */
public class KeyWatcherBroadcastReceiver extends BroadcastReceiver {
    /**
     * Unregistering a receiver that is not registered throws, so this flag keeps register and
     * unregister paired.
     */
    private boolean registered;

    public void register(Context context) {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            registered = true;
        }
    }

    public void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every close reason hides the overlay; the intent's extras are not read.
        OverlayManager overlay = OverlayManager.getInstance();
        if (overlay.isShowing()) {
            overlay.hide();
        }
    }
}
