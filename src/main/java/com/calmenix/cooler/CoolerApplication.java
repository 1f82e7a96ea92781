/*
 * Runs before any activity or receiver of the app is created, so process-wide state is ready for
 * them.
 */
package com.calmenix.cooler;

import android.app.Application;

import com.calmenix.cooler.utils.DeviceUtil;
import com.calmenix.cooler.utils.PrefsHelper;

/**
 * Hands the application context to DeviceUtil and stores "installation_time" on the first
 * start; the lock screen and its settings entry count their delay from it.
 */
public class CoolerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DeviceUtil.init(this);
        PrefsHelper prefs = PrefsHelper.getInstance(this);
        // 0 means never stored, so only the first start writes the time and later starts keep it.
        if (prefs.getLong("installation_time", 0L) == 0L) {
            prefs.putLong("installation_time", System.currentTimeMillis());
        }
    }
}
