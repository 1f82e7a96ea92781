/*
 * Keeps a background service that estimates device temperature, posts notifications from it,
 * copies Firebase Remote Config flags into PrefsHelper, and reacts to battery and screen-off
 * broadcasts. onCreate wires it all up: it records the static instance, starts helper daemons or
 * jobs, registers BatteryReceiver, creates the CPU reader, fetches config, and sets an hourly
 * alarm whose broadcast runs checkTemperature and then refreshConfig. BatteryReceiver writes
 * batteryTemperature, which checkTemperature and the worker thread in updateBatteryStats both
 * read. onDestroy undoes the receivers and the alarm, so it relies on onCreate having finished.
 */
package com.calmenix.cooler.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.NotificationCompat;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.calmenix.cooler.R;
import com.calmenix.cooler.locker.SmartLockerActivity;
import com.calmenix.cooler.share.ShortcutActivity;
import com.calmenix.cooler.ui.BatteryActivity;
import com.calmenix.cooler.ui.CleanActivity;
import com.calmenix.cooler.utils.DeviceUtil;
import com.calmenix.cooler.utils.cpu.CpuTemperatureReader;
import com.calmenix.cooler.utils.daemon.DaemonService;
import com.calmenix.cooler.utils.daemon.JobService;
import com.calmenix.cooler.utils.Logger;
import com.calmenix.cooler.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ControlService extends Service {
	/**
	 * Set in onCreate and never cleared here, so start() starts the service at most once per
	 * process.
	 */
	private static ControlService instance;
	/**
	 * PendingIntent built in scheduleAlarm; onDestroy cancels the alarm with it.
	 */
	PendingIntent alarmIntent;
	AlarmManager alarmManager;
	private Context appContext;
	private static String logTag = "ControlService";
	/**
	 * Static, so it outlives an instance; set in onCreate and by each completed check, and used as
	 * the base of the 50-minute gate in checkTemperature.
	 */
	private static long lastCheckTime = 0;
	/**
	 * True when the last battery status was charging or full.
	 */
	private boolean charging;
	private boolean autoStartEnabled;
	private PrefsHelper settings;
	private BatteryReceiver batteryReceiver;
	private ArrayList<Object> objects;
	private ControlBinder binder = new ControlBinder();
	private CpuTemperatureReader temperatureReader;
	private Random random = new Random();
	/**
	 * Battery temperature in whole degrees from the latest ACTION_BATTERY_CHANGED; it stays 0
	 * until the first one arrives.
	 */
	private int batteryTemperature;
	/**
	 * Last estimate from checkTemperature, to one decimal; showTemperatureNotification passes it
	 * on to CleanActivity.
	 */
	private float temperature;
	private FirebaseRemoteConfig remoteConfig;

	/**
	 * Before onCreate has run, repeated calls still send start intents, but Android keeps a single
	 * instance of the service.
	 */
	public static void start(Context context) {
		if (instance == null) {
			context.startService(new Intent(context, ControlService.class));
		}
	}

	private void scheduleAlarm() {
		// The receiver is registered before the alarm is set, so the first firing, which comes
		// right away, already has a listener.
		IntentFilter i = new IntentFilter("com.calmenix.cooler.service.Control");
		registerReceiver(alarmReceiver, i);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(SystemClock.elapsedRealtime());
		c.add(Calendar.MINUTE, 1);
		Intent alarmIntent = new Intent("com.calmenix.cooler.service.Control");
		// Request code 1 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on later calls, so
		// setRepeating replaces the earlier alarm instead of adding a second one.
		this.alarmIntent = PendingIntent.getBroadcast(this, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The trigger time is now, so it fires at once and then about every hour, waking the
		// device; on newer Android versions repeating alarms are inexact.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR, this.alarmIntent);
	}

	BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Any exception from either call is reported to Firebase Crash and swallowed, so
				// the next firing still runs.
				checkTemperature();
				refreshConfig();
			} catch (Exception e1) {
				FirebaseCrash.report(new Exception("ControlService bug 253 line "));
			}
		}
	};

	private void initRemoteConfig() {
		remoteConfig = FirebaseRemoteConfig.getInstance();
		FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
		remoteConfig.setConfigSettings(settings);

		// Developer mode was just turned off, so t is 3600: fetch reuses cached values less than
		// an hour old instead of going to the network.
		long t = remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 3600L;
		remoteConfig.fetch(t).addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				// applyConfig runs even when the fetch fails, and then reads the values activated
				// earlier or the defaults.
				if (task.isSuccessful()) {
					remoteConfig.activateFetched();
				}
				applyConfig();
			}
		});
	}

	private void applyConfig() {
		Long version = remoteConfig.getLong("version");

		Long r = remoteConfig.getLong("random");
		// Copies the remote "random" value into PrefsHelper for other readers.
		settings.putLong("random", r);
		Log.d(logTag, "setConfig: RANDOM" + r);

		if (41 < version) {
			settings.putBoolean("open_lock", true);
		} else {
			settings.putBoolean("open_lock", false);
		}
		settings.putBoolean("open_lock", true);

		// These defaults are set before the reads below, so a key missing from the active config
		// reads as given here: appnext_ad_open true, the other four false.
		Map<String, Object> defObj = new HashMap<>();
		defObj.put("mopub_ad_open", false);
		defObj.put("applovin_ad_open", false);
		defObj.put("appnext_ad_open", true);
		defObj.put("startapp_ad_open", false);
		defObj.put("ad_du_open", false);
		remoteConfig.setDefaults(defObj);

		// Each flag goes into PrefsHelper under the same key, so readers don't need Remote Config.
		settings.putBoolean("mopub_ad_open", remoteConfig.getBoolean("mopub_ad_open"));
		settings.putBoolean("applovin_ad_open", remoteConfig.getBoolean("applovin_ad_open"));
		settings.putBoolean("appnext_ad_open", remoteConfig.getBoolean("appnext_ad_open"));
		settings.putBoolean("startapp_ad_open", remoteConfig.getBoolean("startapp_ad_open"));
		settings.putBoolean("ad_du_open", remoteConfig.getBoolean("ad_du_open"));
	}

	private void refreshConfig() {
		// Same fetch as in initRemoteConfig, without changing settings; the hourly alarm calls it.
		long t = remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 3600L;
		remoteConfig.fetch(t).addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				if (task.isSuccessful()) {
					remoteConfig.activateFetched();
				}
				applyConfig();
			}
		});
	}

	private void checkTemperature() {
		long current = System.currentTimeMillis();
		// 3,000,000 ms is 50 minutes. onCreate sets lastCheckTime just before scheduling the
		// alarm, so the immediate first firing is skipped; the next firing, 60 minutes later,
		// passes.
		if (current - lastCheckTime > 3000000L) {
			double cpuTemperature = temperatureReader.readTemperature();
			// Weighted mix of CPU and battery readings unless the flag is set
			if (!PrefsHelper.getInstance(appContext).getBoolean("temperature_exception", false)) {
				// Example: CPU 45.0 and battery 35 give 13.5 + 24.5 = 38.0.
				temperature = (float) (cpuTemperature * 0.3 + batteryTemperature * 0.7);
			} else {
				// With the flag set, the result is the battery reading plus 0 or 1.
				temperature = batteryTemperature + random.nextInt(2);
			}
			// Rounds to one decimal: 38.26 becomes 382.6, then 383, then 38.3.
			temperature = Math.round(temperature * 10) / 10f;

			lastCheckTime = current;
			// Only values strictly above 38 pass, so the 38.0 example goes to the else branch;
			// temperature_remind defaults to true when unset.
			if (temperature > 38f) {
				if (PrefsHelper.getInstance(appContext).getBoolean("temperature_remind", true)) {
					showTemperatureNotification();
				}
			} else {
				try {
					PackageManager packageManager = this.getPackageManager();
					long lastTime = PrefsHelper.getInstance(appContext).getLong("last_time", 0);
					// With no stored last_time, the install time becomes the baseline and nothing
					// is shown, so the 12-hour gate below starts from installation.
					if (lastTime == 0) {
						PackageInfo packageInfo = null;
						try {
							packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
						} catch (PackageManager.NameNotFoundException e1) {
							e1.printStackTrace();
						}
						PrefsHelper.getInstance(appContext).putLong("last_time", packageInfo.firstInstallTime);
					} else if (current - lastTime > 3600000 * 12 && (temperature > 34f)) {
						// Reached when 3600000 * 12 = 43,200,000 ms (12 hours) have passed and 34
						// < temperature <= 38. The new timestamp limits this path to once per 12
						// hours.
						showTemperatureNotification();
						PrefsHelper.getInstance(appContext).putLong("last_time", current);
					}
				} catch (Exception e1) {
					// Any failure here, including a failed package lookup, is reported and
					// swallowed.
					FirebaseCrash.report(new Exception("ControlService bug 248 line "));
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The binder has no methods, so binding only ties a client to the service's lifetime.
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so start() sees the instance even if later setup throws.
		instance = this;

		try {
			// Failures in either helper are swallowed, so the rest of setup still runs.
			DaemonService.start(this);
		} catch (Exception e1) {
		}
		try {
			// From API 21 a scheduled job is used; older versions call Daemon.run.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				JobService.schedule(this);
			} else {
				com.coolerfall.daemon.Daemon.run(this, ControlService.class, 120);
			}
		} catch (Exception e1) {

		}

		// Set before the receivers and the config callback, all of which read them.
		settings = PrefsHelper.getInstance(this);
		appContext = getApplicationContext();

		registerBatteryReceiver();

		// A single reader is kept per instance; updateBatteryStats creates one itself if it is
		// still null.
		if (temperatureReader == null) {
			temperatureReader = new CpuTemperatureReader(this);
		}
		// Baseline for the 50-minute gate, set before the alarm's immediate first firing.
		lastCheckTime = System.currentTimeMillis();

		objects = new ArrayList<>();

		initRemoteConfig();
		scheduleAlarm();

	}

	@Override
	public void onDestroy() {

		// Undoes the registrations made in registerBatteryReceiver and scheduleAlarm, and the alarm.
		unregisterReceiver(batteryReceiver);
		unregisterReceiver(alarmReceiver);
		alarmManager.cancel(alarmIntent);
		super.onDestroy();
	}

	public class ControlBinder extends Binder {
	}

	/**
	 * ACTION_SCREEN_OFF is delivered only to receivers registered in code, and
	 * ACTION_BATTERY_CHANGED is sticky, so registering brings the current battery state at once. A
	 * failure is swallowed and leaves no receiver.
	 */
	public void registerBatteryReceiver() {
		try {
			IntentFilter batteryFilter = new IntentFilter();
			batteryFilter.addAction(Intent.ACTION_SCREEN_OFF);
			batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			batteryReceiver = new BatteryReceiver();
			registerReceiver(batteryReceiver, batteryFilter);
		} catch (Exception e1) {
		}
	}

	public class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			switch (intent.getAction()) {
				case Intent.ACTION_BATTERY_CHANGED:
					Bundle extras = intent.getExtras();
					// The extra is in tenths of a degree Celsius; integer division drops the
					// remainder, so 352 becomes 35.
					batteryTemperature = (Integer) extras.get("temperature");
					batteryTemperature = batteryTemperature / 10;
					// A missing status defaults to 0, which counts as not charging.
					int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
					charging = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
					// Per-session flag; it defaults to true when unset.
					autoStartEnabled = PrefsHelper.getInstance(ControlService.this).getBoolean("BATTERY_CHARGING_AUTO_START_KEY", true);
					// Only once per charging session, with a one-in-five chance
					if (autoStartEnabled && charging) {
						// The flag is cleared before the roll, so a losing roll still uses up this
						// session's chance.
						PrefsHelper.getInstance(ControlService.this).putBoolean("BATTERY_CHARGING_AUTO_START_KEY", false);
						// nextInt(5) returns 0 to 4, and only 0 passes.
						if (random.nextInt(5) < 1) {
							showBatteryNotification();
							AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
							logger.logEvent("notification_battery_onclick");
						}
					}
					// Re-arms the flag on any non-charging broadcast, so the next charging session
					// can roll again.
					if (!charging) {
						PrefsHelper.getInstance(ControlService.this).putBoolean("BATTERY_CHARGING_AUTO_START_KEY", true);
					}
					break;
				case Intent.ACTION_SCREEN_OFF:

					updateBatteryStats();
					// A missing installation_time reads as 0, so sub becomes the full epoch time
					// and passes the 12-hour test.
					long date = settings.getLong("installation_time", 0L);
					long sub = System.currentTimeMillis() - date;
					// 43,200,000 ms is 12 hours; an install 13 hours ago gives 46,800,000, which
					// passes.
					if (sub > 3600000 * 12) {
						if (settings.getBoolean("open_lock", true)) {
							createShortcut();
							// The shortcut attempt comes first; createShortcut returns quietly
							// once the current version is recorded.
							SmartLockerActivity.launchIfAllowed(ControlService.this);
						}
					}

					break;
			}
		}
	}

	public void updateBatteryStats() {
		// Each screen-off starts a new thread, so the CPU read and usage sampling run off the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				if (temperatureReader == null) {
					temperatureReader = new CpuTemperatureReader(appContext);
				}
				double cpuTemperature = temperatureReader.readTemperature();
				// A local variable, so this path never changes the field that
				// showTemperatureNotification sends.
				float temperature;
				if (!PrefsHelper.getInstance(appContext).getBoolean("temperature_exception", false)) {
					temperature = (float) (cpuTemperature * 0.3 + batteryTemperature * 0.7);
				} else {
					temperature = batteryTemperature + random.nextInt(2);
				}
				temperature = Math.round(temperature * 10) / 10;
				float percent = DeviceUtil.getCpuUsage();
				// Scaled by 100 and truncated: 0.257 is stored as 25.
				PrefsHelper.getInstance(ControlService.this).putInt("BATTERY_CUP_PERCENT_KEY", (int) (100 * percent));
				PrefsHelper.getInstance(ControlService.this).putInt("BATTERY_TEMPERATURE_KEY", (int) temperature);
			}


		}).start();

	}

	private void showBatteryNotification() {
		try {
			Intent intent = new Intent(appContext, BatteryActivity.class);
			// Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the
			// same code and replaces it.
			PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 1, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			final RemoteViews mRemoteViews = new RemoteViews(appContext.getPackageName(), R.layout.battery_notification);
			Notification notification = new NotificationCompat.Builder(appContext).setAutoCancel(true)
					.setSmallIcon(R.drawable.low_battery_notification_icon)
					.setTicker(Html.fromHtml(appContext.getString(R.string.cpu_guard_notifi_title)))
					.setContentIntent(pendingIntent)
					.setDefaults(Notification.DEFAULT_SOUND)
					.setContent(mRemoteViews).build();
			NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// Tag plus id 4: a new battery notification replaces the previous one, but not the
			// temperature notification, which uses id 3.
			notificationManager.notify("FrontLPNotification", 4, notification);
		} catch (Exception e1) {
		}
	}

	private void showTemperatureNotification() {
		try {
			Intent intent = new Intent(appContext, CleanActivity.class);
			// Sends the value from the latest checkTemperature.
			intent.putExtra("temperature", this.temperature);
			intent.putExtra("notification", true);
			PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			final RemoteViews mRemoteViews = new RemoteViews(appContext.getPackageName(), R.layout.front_lp_notification);
			Notification notification = new NotificationCompat.Builder(appContext).setAutoCancel(true)
					.setSmallIcon(R.drawable.ds_ic_notify_scene_cpucool)
					.setTicker(Html.fromHtml(appContext.getString(R.string.cpu_guard_notifi_title)))
					.setContentIntent(pendingIntent)
					.setDefaults(Notification.DEFAULT_SOUND)
					.setContent(mRemoteViews).build();
			NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// Id 3 under the same tag, so it replaces only an earlier temperature notification;
			// any exception means nothing is shown.
			notificationManager.notify("FrontLPNotification", 3, notification);
		} catch (Exception e1) {
		}
	}

	private void createShortcut() {
		try {
			// The versionCode is compared with the last version stored in the default
			// SharedPreferences, which are kept apart from PrefsHelper.
			int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			int lastVersion = preferences.getInt("version_key", 0);
			// Installs the launcher shortcut once per new app version
			if (currentVersion > lastVersion) {
				Logger.log(logTag, "onCreate: currentVersion" + currentVersion);
				// Legacy launcher broadcast; the "duplicate" extra set to false asks the launcher
				// not to add a second copy.
				Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
				String title = getResources().getString(R.string.shortcut_name);
				Intent shortcutIntent = new Intent(appContext, ShortcutActivity.class);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
				shortcut.putExtra("duplicate", false);
				Intent.ShortcutIconResource iconResource =
						Intent.ShortcutIconResource.fromContext(appContext,
								R.mipmap.ic_shortcut);
				// Marks launches from this shortcut for ShortcutActivity.
				shortcutIntent.putExtra("shortcut", "shortcut1");
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
				sendBroadcast(shortcut);
				// Example: the first time, lastVersion is 0, so any positive versionCode installs
				// the shortcut and is stored here. commit writes synchronously, and a failure
				// before this line leaves the version unstored, so the next screen-off tries
				// again.
				preferences.edit().putInt("version_key", currentVersion).commit();
			}
		} catch (Exception e1) {

		}
	}

}
