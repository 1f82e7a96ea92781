/*
 * Process-wide wrapper around one SharedPreferences file, giving typed reads with defaults and
 * typed writes.
 */
package com.calmenix.cooler.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the SharedPreferences file "preference" that ShortcutActivity also
 * reads directly.
 */
public class PrefsHelper {
    private static PrefsHelper instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    /** One helper per application context. */
    public static synchronized PrefsHelper getInstance(Context context) {
        // Application contexts are compared by identity: one application keeps one helper, and a
        // different application object, as a test environment may bring, gets a fresh one.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, while reads see the new value at once.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
