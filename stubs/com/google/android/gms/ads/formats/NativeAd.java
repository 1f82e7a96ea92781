// Stand-in for an AdMob native ad (no ad server here). load(...) loads one and answers on the main
// looper: with no fill, unless a test handed the stand-in an ad with serveNext.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The real formats NativeAd is abstract and is loaded through an AdLoader; this constructor, the
 * static load and its Listener exist only here.
 */
public class NativeAd {
    private static NativeAd nextAd;
    public final String headline;
    public final String body;
    public final String callToAction;

    public NativeAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    /** For tests: the next load delivers this ad. */
    public static void serveNext(NativeAd ad) {
        nextAd = ad;
    }

    /** Loads an ad for the unit. */
    public static void load(Context context, String adUnitId, final Listener listener) {
        final NativeAd served = nextAd;
        nextAd = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (served == null) {
                    listener.onFailed("No fill");
                } else {
                    listener.onLoaded(served);
                }
            }
        });
    }

    public interface Listener {
        void onLoaded(NativeAd ad);

        void onFailed(String error);
    }
}
