/*
 * Only a nested enum; SlideLayout starts at LEFT.
 */
package com.calmenix.cooler.locker.base;

/**
 * The side the lock screen is slid toward to close it.
 */
public class SlideDirection {
    public enum Side {
        LEFT, RIGHT
    }
}
