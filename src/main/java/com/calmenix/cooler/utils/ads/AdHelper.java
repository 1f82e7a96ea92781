/*
 * Ad helpers for two networks. Placement ids come from string resources. AdMob native ads report
 * through an AdLoadCallback and fill a fixed layout: createAdmobAdView inflates it and
 * populateAdmobAdView sets its texts. Facebook native ads are created with their listener and
 * start loading at once, and the caller keeps the returned ad.
 */
package com.calmenix.cooler.utils.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calmenix.cooler.R;
import com.facebook.ads.NativeAd;
import com.facebook.ads.AdListener;

/**
 * Loads the ads the shortcut and gift screens show.
 */
public class AdHelper {
    /** The Facebook placement id of a named slot, kept in a string resource "fb_" + slot. */
    public static String getPlacementId(Context context, String slot) {
        // Looks the resource up by name at run time; a missing one gives id 0 and so an empty
        // placement id.
        int id = context.getResources().getIdentifier("fb_" + slot, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public static void loadAdmobNativeAd(Activity activity, boolean appInstallAds, boolean contentAds, String adUnitId, final AdLoadCallback callback) {
        com.google.android.gms.ads.formats.NativeAd.load(activity, adUnitId, new com.google.android.gms.ads.formats.NativeAd.Listener() {
            @Override
            public void onLoaded(com.google.android.gms.ads.formats.NativeAd ad) {
                // Success and failure both go to the callback; the error text is not passed on.
                callback.onNativeAdLoaded(ad);
            }

            @Override
            public void onFailed(String error) {
                callback.onAdFailed();
            }
        });
    }

    public static View createAdmobAdView(Activity activity, com.google.android.gms.ads.formats.NativeAd ad) {
        // Inflated with a null parent, so the caller must attach the view.
        return activity.getLayoutInflater().inflate(R.layout.admob_ad_view, null);
    }

    /**
     * Expects a view from createAdmobAdView, since it looks up that layout's headline, body and
     * call-to-action ids.
     */
    public static void populateAdmobAdView(View view, com.google.android.gms.ads.formats.NativeAd ad) {
        ((TextView) view.findViewById(R.id.admob_headline)).setText(ad.headline);
        ((TextView) view.findViewById(R.id.admob_body)).setText(ad.body);
        ((Button) view.findViewById(R.id.admob_call_to_action)).setText(ad.callToAction);
    }

    /** Creates a Facebook native ad with the listener and starts its load. */
    public static NativeAd loadNativeAd(Context context, String placementId, AdListener listener) {
        NativeAd ad = new NativeAd(context, placementId);
        ad.setAdListener(listener);
        // The listener is set before loading starts, so no result can arrive unheard; results may
        // come after this returns.
        ad.loadAd();
        return ad;
    }
}
