/*
 * Joins the event names with slashes and writes them to the debug log: logEvent("a", "b") logs
 * "a/b".
 */
package com.calmenix.cooler.utils;

/**
 * Records usage events; no analytics service is named, so they go to the log.
 */
public class Analytics {
    public static void logEvent(String... names) {
        Logger.log("Analytics", String.join("/", names));
    }
}
