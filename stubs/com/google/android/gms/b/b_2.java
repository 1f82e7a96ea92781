// Stand-in for Play services' Task (obfuscated as b_2): completes once, on the main looper, and
// calls each listener added with a(listener); a() tells whether it succeeded.
package com.google.android.gms.b;

import android.os.Handler;
import android.os.Looper;

public class b_2<T> {
    private final boolean successful;

    public b_2(boolean successful) {
        this.successful = successful;
    }

    public boolean a() {
        return successful;
    }

    public b_2<T> a(final a_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(b_2.this);
            }
        });
        return this;
    }
}
