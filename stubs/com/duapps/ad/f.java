// Stand-in for the DU ad SDK's native ad (obfuscated as f; no ad server here). f() loads and
// answers on the main looper: with no fill, unless a test handed the stand-in an ad with serveNext.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class f {
    private static String[] nextFill;
    private c_2 listener;
    private String[] fill;

    public f(Context context, int placementId) {
    }

    /** For tests: the next load delivers this ad (title, body, icon url, image url, call to action). */
    public static void serveNext(String... fill) {
        nextFill = fill;
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void f() {
        final String[] served = nextFill;
        nextFill = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (served == null) {
                    listener.a(f.this, new a_2("No fill"));
                } else {
                    fill = served;
                    listener.a(f.this);
                }
            }
        });
    }

    /** Destroys the ad. */
    public void g() {
        listener = null;
    }

    public String h() {
        return fill[0];
    }

    public String i() {
        return fill[1];
    }

    public String j() {
        return fill[2];
    }

    public String k() {
        return fill[3];
    }

    public String m() {
        return fill[4];
    }

    public void a(View view, List<View> clickableViews) {
    }
}
