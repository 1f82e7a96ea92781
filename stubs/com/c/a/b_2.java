// Stand-in for a keep-alive library (obfuscated as com.c.a.b_2): restarts a service every so
// many seconds with a repeating alarm.
package com.c.a;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class b_2 {
    public static void a(Context context, Class<?> serviceClass, int seconds) {
        PendingIntent intent = PendingIntent.getService(context, 0, new Intent(context, serviceClass), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + seconds * 1000L, seconds * 1000L, intent);
    }
}
