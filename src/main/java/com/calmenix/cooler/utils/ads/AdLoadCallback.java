/*
 * Receives the result of an AdMob native ad load: the ad on success or a bare failure signal.
 */
package com.calmenix.cooler.utils.ads;

import com.google.android.gms.ads.formats.NativeAd;

public interface AdLoadCallback {
    void onNativeAdLoaded(NativeAd ad);

    void onAdFailed();
}
