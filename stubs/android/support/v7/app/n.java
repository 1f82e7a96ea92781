// Stand-in for the support library's NotificationCompat (obfuscated as n): b_2 is its builder,
// handing on to the framework's Notification.Builder.
package android.support.v7.app;

import android.app.Notification;
import android.content.Context;

public class n {
    public static class b_2 extends Notification.Builder {
        public b_2(Context context) {
            super(context);
        }
    }
}
