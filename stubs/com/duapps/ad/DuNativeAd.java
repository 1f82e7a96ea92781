// Stand-in for the DU ad SDK's native ad (no ad server here). load() answers on the main looper:
// with no fill, unless a test handed the stand-in an ad with serveNext.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class DuNativeAd {
    private static String[] nextFill;
    private DuAdListener listener;
    private String[] fill;

    /**
     * Context and placement id are ignored.
     */
    public DuNativeAd(Context context, int placementId) {
    }

    /** For tests: the next load delivers this ad (title, body, icon url, image url, call to action). */
    public static void serveNext(String... fill) {
        nextFill = fill;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final String[] served = nextFill;
        nextFill = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (served == null) {
                    listener.onError(DuNativeAd.this, new AdError("No fill"));
                } else {
                    fill = served;
                    listener.onAdLoaded(DuNativeAd.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public String getTitle() {
        return fill[0];
    }

    public String getShortDesc() {
        return fill[1];
    }

    public String getIconUrl() {
        return fill[2];
    }

    public String getImageUrl() {
        return fill[3];
    }

    public String getCallToAction() {
        return fill[4];
    }

    /**
     * Does nothing, so onClick never fires; the SDK's version makes the views clickable and
     * reports clicks to the listener.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
