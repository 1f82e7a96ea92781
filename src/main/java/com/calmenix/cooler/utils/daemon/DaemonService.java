/*
 * Every start command starts ControlService. START_STICKY asks the system to recreate the service
 * after it is killed, and that recreation runs onStartCommand again, so ControlService is started
 * once more.
 */
package com.calmenix.cooler.utils.daemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.calmenix.cooler.service.ControlService;

/**
 * Keeps ControlService running: each start starts it again if it is not running.
 */
public class DaemonService extends Service {
    public static void start(Context context) {
        context.startService(new Intent(context, DaemonService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ControlService.start(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only: binding returns no interface.
        return null;
    }
}
