// Stand-in for Facebook Audience Network's MediaView: shows the ad's cover image.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MediaView extends ImageView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        // Always the still cover image, where the real MediaView can also play the ad's video.
        NativeAd.downloadAndDisplayImage(ad.getAdCoverImage(), this);
    }
}
