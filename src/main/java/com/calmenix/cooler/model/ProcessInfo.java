/*
 * A plain mutable record: public fields and no logic, filled in and read directly by the code that
 * lists running apps.
 */
package com.calmenix.cooler.model;

/**
 * One running app as the clean and shortcut screens list it. A listed app starts checked.
 */
public class ProcessInfo {
    public String appName;
    public String packageName;
    public int cpuUsage;
    public int level;
    public int summaryType;
    public boolean isSystem;
    public boolean checked = true;
    public int pid;
    public String state;
    public String threads;
    public long memory;
    public String user;
}
