/*
 * Each phone-state broadcast overwrites a static flag that other code reads; it is false until the
 * first broadcast.
 */
package com.calmenix.cooler.locker.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Tracks whether a call is ringing or in progress, so the lock screen stays away during calls.
 */
public class PhoneCallReceiver extends BroadcastReceiver {
    public static boolean isInCall;

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // IDLE, or a missing state extra, clears the flag.
        isInCall = TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state);
    }
}
