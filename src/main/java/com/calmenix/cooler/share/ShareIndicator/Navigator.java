/*
 * Lifecycle hooks that ShareIndicator calls when hosting or replacing a navigator.
 */
package com.calmenix.cooler.share.ShareIndicator;

public interface Navigator {

    void attach();

    void detach();
}
