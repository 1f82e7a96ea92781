/*
 * Checks the system's list of enabled accessibility services for this app's SettingAbService.
 */
package com.calmenix.cooler.utils;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import com.calmenix.cooler.service.SettingAbService;

public class AccessibilityUtil {
    /** Whether SettingAbService is among the enabled accessibility services. */
    public static boolean isServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // A missing setting counts as not enabled.
        if (enabled == null) {
            return false;
        }
        ComponentName service = new ComponentName(context, SettingAbService.class);
        // Entries are colon-separated flattened component names; comparing parsed ComponentNames
        // accepts both the short ".Class" and the full form, and an unparsable entry gives null
        // and never matches.
        for (String name : enabled.split(":")) {
            if (service.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }
}
