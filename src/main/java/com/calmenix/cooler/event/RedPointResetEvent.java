/*
 * Carries no data; receivers act on its type alone.
 */
package com.calmenix.cooler.event;

public class RedPointResetEvent {
}
