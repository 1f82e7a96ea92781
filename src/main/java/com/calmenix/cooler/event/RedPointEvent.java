/*
 * A single final field, so a posted instance never changes.
 */
package com.calmenix.cooler.event;

/**
 * Posted when the red point of a menu entry is cleared; name is the entry.
 */
public class RedPointEvent {
    public final String name;

    public RedPointEvent(String name) {
        this.name = name;
    }
}
