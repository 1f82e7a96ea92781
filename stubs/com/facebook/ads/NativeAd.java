// Stand-in for Facebook Audience Network's NativeAd (no ad server here). A load answers on the
// main looper: with no fill, unless a test handed the stand-in an ad with serveNext.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class NativeAd implements Ad {
    private static String[] nextFill;
    private final Context context;
    private AdListener listener;
    private String[] fill;

    /**
     * The placement id is ignored.
     */
    public NativeAd(Context context, String placementId) {
        this.context = context;
    }

    /** For tests: the next load delivers this ad (title, body, call to action, icon url, image url). */
    public static void serveNext(String... fill) {
        nextFill = fill;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String[] served = nextFill;
        nextFill = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (served == null) {
                    listener.onError(NativeAd.this, new AdError("No fill"));
                } else {
                    fill = served;
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public Image getAdIcon() {
        return new Image(fill[3]);
    }

    public Image getAdCoverImage() {
        return new Image(fill[4]);
    }

    public String getAdTitle() {
        return fill[0];
    }

    public String getAdBody() {
        return fill[1];
    }

    public String getAdCallToAction() {
        return fill[2];
    }

    /**
     * Both overloads do nothing, so onAdClicked and onLoggingImpression never fire; the real SDK
     * tracks clicks and impressions on the registered views.
     */
    public void registerViewForInteraction(View view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    /** Downloads the image into the view. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        Glide.with(view.getContext()).load(image.getUrl()).into(view);
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
