/*
 * Bound service whose binder has no methods. onCreate caches the application context, activity
 * manager and package manager, and each start command is only logged and returns START_NOT_STICKY,
 * so after being killed the system does not recreate it unless start intents are still pending.
 */
package com.calmenix.cooler.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;

import com.calmenix.cooler.model.ProcessInfo;
import com.calmenix.cooler.utils.Logger;

import java.util.List;

public class CoreService extends Service {
	Context context;
	private CoreBinder binder = new CoreBinder();
	private boolean running = false;
	private boolean started = false;
	PackageManager packageManager = null;
	ActivityManager activityManager = null;
	List<ProcessInfo> processInfos = null;
	List<String[]> appLists = null;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		context = getApplicationContext();

		// A lookup failure is swallowed and leaves that field null.
		try {
			activityManager = (ActivityManager) getSystemService(
					Context.ACTIVITY_SERVICE);
			packageManager = getApplicationContext().getPackageManager();
		} catch (Exception exception) {
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log("CoreService", "onStartCommand: action" + intent.getAction());
		return START_NOT_STICKY;
	}

	public class CoreBinder extends Binder {
	}
}
