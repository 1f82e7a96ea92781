package com.calmenix.cooler.utils.ads;

import com.google.android.gms.ads.formats.c_2;

public interface AdLoadCallback {
    void onNativeAdLoaded(c_2 ad);

    void onAdFailed();
}
