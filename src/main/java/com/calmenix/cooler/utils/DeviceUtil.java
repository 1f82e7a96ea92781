/*
 * Static helpers that read device state: CPU load from two /proc/stat samples, memory from
 * ActivityManager, the country from telephony, the process table from the top command, and app
 * icons through a context kept by init. Failed readings of CPU load, country and the process table
 * give 0 or an empty string instead of throwing, so callers can show them directly.
 */
package com.calmenix.cooler.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

/**
 * Device readings and app icons. init must run first (the Application does it), since
 * loadAppIcon has no Context argument.
 */
public class DeviceUtil {
    private static Context appContext;

    public static void init(Context context) {
        // Only the application context is kept, so the static field never holds an activity.
        appContext = context.getApplicationContext();
    }

    /** 37.0 gives 98.6; the result keeps one decimal. */
    public static float celsiusToFahrenheit(float celsius) {
        // Rounds to tenths by scaling by 10 and back: 36.6 gives 97.88, then 978.8 rounds to 979,
        // giving 97.9.
        return Math.round((celsius * 9f / 5f + 32f) * 10f) / 10f;
    }

    private static long[] readCpuTimes() throws Exception {
        try (RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r")) {
            // The first line is the aggregate cpu line; fields[0] is its label, so the sum starts
            // at index 1.
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            // idle plus iowait
            long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
            return new long[]{total, idle};
        }
    }

    /**
     * The busy share of the CPU, 0 to 1, from two readings of /proc/stat 360 ms apart; 0 when
     * they can't be read.
     */
    public static float getCpuUsage() {
        try {
            long[] first = readCpuTimes();
            // Blocks the calling thread for 360 ms, so callers must not use the main thread.
            Thread.sleep(360);
            long[] second = readCpuTimes();
            long total = second[0] - first[0];
            // No ticks between the samples would divide by zero, so report 0.
            if (total <= 0) {
                return 0f;
            }
            // Busy share is 1 minus the idle delta over the total delta: 1000 ticks with 250 idle
            // gives 0.75.
            return (float) (total - (second[1] - first[1])) / total;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption.
            Thread.currentThread().interrupt();
            return 0f;
        } catch (Exception e) {
            return 0f;
        }
    }

    /** Used memory in percent, 0 to 100. */
    public static float getMemoryUsage(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return 0f;
        }
        // The share of total memory that is not available: 4000 total with 1000 available gives
        // 75.
        return 100f * (info.totalMem - info.availMem) / info.totalMem;
    }

    /** The SIM's or else the network's country in upper case, "" when unknown. */
    public static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return "";
        }
        // SIM country first; an empty or null one falls back to the network's, which may also be
        // empty.
        String code = manager.getSimCountryIso();
        if (code == null || code.isEmpty()) {
            code = manager.getNetworkCountryIso();
        }
        return code == null ? "" : code.toUpperCase();
    }

    /** The app's icon, or the system's default one when the package is unknown. */
    public static Drawable loadAppIcon(String packageName) {
        PackageManager packageManager = appContext.getPackageManager();
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package still gets the platform's default activity icon instead of an
            // exception.
            return packageManager.getDefaultActivityIcon();
        }
    }

    /** The text of `top -n 1`, "" when it can't be run. */
    public static String readProcessTable() {
        StringBuilder out = new StringBuilder();
        try {
            // Runs top with an argument array, so no shell parses it; output is read to its end
            // before waitFor, and the exit code is not checked.
            Process process = Runtime.getRuntime().exec(new String[]{"top", "-n", "1"});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append('\n');
                }
            }
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "";
        } catch (Exception e) {
            return "";
        }
        return out.toString();
    }
}
