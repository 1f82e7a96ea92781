// Stand-in for Facebook Audience Network's NativeAd (no ad server here). A load answers on the
// main looper: with no fill, unless a test handed the stand-in an ad with serveNext.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.b.a.e_2;

import java.util.List;

public class NativeAd implements a_2 {
    private static String[] nextFill;
    private final Context context;
    private d listener;
    private String[] fill;

    public NativeAd(Context context, String placementId) {
        this.context = context;
    }

    /** For tests: the next load delivers this ad (title, body, call to action, icon url, image url). */
    public static void serveNext(String... fill) {
        nextFill = fill;
    }

    public void a(d listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void b() {
        final String[] served = nextFill;
        nextFill = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (served == null) {
                    listener.a(NativeAd.this, new c_2("No fill"));
                } else {
                    fill = served;
                    listener.a(NativeAd.this);
                }
            }
        });
    }

    /** Destroys the ad. */
    public void c() {
        listener = null;
    }

    public Image e() {
        return new Image(fill[3]);
    }

    public Image f() {
        return new Image(fill[4]);
    }

    public String g() {
        return fill[0];
    }

    public String h() {
        return fill[1];
    }

    public String i() {
        return fill[2];
    }

    public void a(View view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    /** Downloads the image into the view. */
    public static void a(Image image, ImageView view) {
        e_2.b(view.getContext()).a(image.a()).a(view);
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String a() {
            return url;
        }
    }
}
