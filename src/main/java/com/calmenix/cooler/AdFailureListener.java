/*
 * Callback invoked when an ad fails, given the current animation state.
 */
package com.calmenix.cooler;

public interface AdFailureListener {
    void onAdFailed(int state);
}
