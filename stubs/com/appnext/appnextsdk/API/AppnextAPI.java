// Stand-in for Appnext's API (no ad server here). loadAds answers on the main looper: onError
// with no fill, unless a test handed the stand-in an ad with serveNext.
package com.appnext.appnextsdk.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class AppnextAPI {
    private static AppnextAd nextAd;
    private AppnextAdListener listener;

    /**
     * Context and placement id are ignored; every placement gets the same answer.
     */
    public AppnextAPI(Context context, String placementId) {
    }

    /** For tests: the next load delivers this ad. */
    public static void serveNext(AppnextAd ad) {
        nextAd = ad;
    }

    public void setAdListener(AppnextAdListener listener) {
        this.listener = listener;
    }

    public void setCreativeType(String type) {
    }

    /**
     * The request and its count are ignored: a load here returns at most one ad.
     */
    public void loadAds(AppnextAdRequest request) {
        final AppnextAd served = nextAd;
        nextAd = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (served == null) {
                    listener.onError("No Ads");
                } else {
                    ArrayList<AppnextAd> ads = new ArrayList<>();
                    ads.add(served);
                    listener.onAdsLoaded(ads);
                }
            }
        });
    }

    public void videoStarted(AppnextAd ad) {
    }

    public void videoEnded(AppnextAd ad) {
    }

    public void adClicked(AppnextAd ad) {
    }

    public void adImpression(AppnextAd ad) {
    }

    public void privacyClicked(AppnextAd ad) {
    }

    public void finish() {
        listener = null;
    }

    public interface AppnextAdListener {
        void onAdsLoaded(ArrayList<AppnextAd> ads);

        void onError(String error);
    }
}
