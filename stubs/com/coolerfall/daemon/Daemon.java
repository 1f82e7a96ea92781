// Stand-in for the android-daemon keep-alive library's Daemon: run restarts a service every so
// many seconds with a repeating alarm.
package com.coolerfall.daemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class Daemon {
    public static void run(Context context, Class<?> serviceClass, int seconds) {
        PendingIntent intent = PendingIntent.getService(context, 0, new Intent(context, serviceClass), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + seconds * 1000L, seconds * 1000L, intent);
    }
}
