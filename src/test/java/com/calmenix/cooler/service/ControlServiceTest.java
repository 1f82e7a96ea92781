/*
 * Robolectric tests for the background service and the pieces around it. The service reacts to
 * battery broadcasts, screen-off and its own alarm action; around it sit the boot receiver, the
 * daemon and periodic job that restart it, the battery screen and CoreService. ControlService's
 * private state is reached through setField, which the Before hook uses to clear the static
 * instance so each test creates its own service. Randomness and the CPU temperature source are
 * swapped the same way, and time rules are driven by back-dating the install time, the
 * installation_time preference and lastCheckTime. Figures written off the main thread are awaited
 * by polling preferences.
 */
package com.calmenix.cooler.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.calmenix.cooler.R;
import com.calmenix.cooler.locker.SmartLockerActivity;
import com.calmenix.cooler.ui.BatteryActivity;
import com.calmenix.cooler.utils.PrefsHelper;
import com.calmenix.cooler.utils.cpu.CpuTemperatureReader;
import com.calmenix.cooler.utils.daemon.DaemonService;
import com.calmenix.cooler.utils.daemon.JobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Semaphore;

@RunWith(RobolectricTestRunner.class)
public class ControlServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Always looks the name up on ControlService, so target must be a ControlService, or null for
     * a static field; an unknown name throws NoSuchFieldException.
     */
    private static void setField(Object target, String name, Object value) throws Exception {
        java.lang.reflect.Field field = ControlService.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * A Random whose nextInt ignores its bound and always returns value, fixing the service's
     * draw; other Random methods behave as usual.
     */
    private static Random drawing(final int value) {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return value;
            }
        };
    }

    /** A reader over one thermal zone at 50 °C, so the blend doesn't depend on the host's sensors. */
    private static void cpuAtFifty(ControlService service) throws Exception {
        // The temp file holds 50000, thousandths of a degree. The private constructor takes the
        // directory that contains the zone directories, hence the parent, so the reader finds
        // exactly this one zone.
        File zone = new File(Files.createTempDirectory("thermal").toFile(), "thermal_zone0");
        zone.mkdir();
        Files.write(new File(zone, "temp").toPath(), "50000".getBytes());
        Constructor<CpuTemperatureReader> reader = CpuTemperatureReader.class.getDeclaredConstructor(File.class);
        reader.setAccessible(true);
        setField(service, "temperatureReader", reader.newInstance(zone.getParentFile()));
    }

    private void alarm() throws Exception {
        // the last check was 51 minutes ago
        setField(null, "lastCheckTime", System.currentTimeMillis() - 51 * 60 * 1000L);
        // The service's own action, as its alarm sends it. The back-dated check makes the service
        // act; the hourly test shows a check within fifty minutes is skipped.
        app.sendBroadcast(new Intent("com.calmenix.cooler.service.Control"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @org.junit.Before
    public void noServiceRunning() throws Exception {
        // instance is static, so without this a service from an earlier test would count as
        // already running.
        setField(null, "instance", null);
    }

    @Test
    public void bootStartsServiceWhichStartsDaemonAndAppliesConfig() throws Exception {
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(ControlService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Creating the service starts DaemonService and, once the looper idles, stores the flags
        // checked below: lock screen and Appnext on, MoPub off.
        Robolectric.buildService(ControlService.class).create();
        assertEquals(DaemonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        PrefsHelper prefs = PrefsHelper.getInstance(app);
        assertTrue(prefs.getBoolean("open_lock", false));
        assertTrue(prefs.getBoolean("appnext_ad_open", false));
        assertFalse(prefs.getBoolean("mopub_ad_open", true));

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The first pending job must be a periodic one for JobService.
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(JobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        // With no running instance, onStartJob must start ControlService again.
        setField(null, "instance", null);
        Robolectric.buildService(JobService.class).create().get().onStartJob(null);
        assertEquals(ControlService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void chargingNotifiesOnceASessionOnAWinningDraw() throws Exception {
        ControlService service = Robolectric.buildService(ControlService.class).create().get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent charging = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        // The copy keeps the action and every extra; only the status is replaced.
        Intent unplugged = new Intent(charging).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        setField(service, "random", drawing(1));
        app.sendBroadcast(charging);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        // the losing draw used up this session
        setField(service, "random", drawing(0));
        app.sendBroadcast(charging);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        // All three are queued before a single idle and are delivered in order.
        app.sendBroadcast(unplugged);
        app.sendBroadcast(charging);
        app.sendBroadcast(charging);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());
        android.app.Notification battery = shadowOf(notifications).getNotification("FrontLPNotification", 4);
        assertEquals(BatteryActivity.class.getName(), shadowOf(battery.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void mildHeatWarnsTwelveHoursAfterInstallThenEveryTwelveHours() throws Exception {
        PrefsHelper prefs = PrefsHelper.getInstance(app);
        prefs.putBoolean("temperature_exception", true);
        long installed = System.currentTimeMillis() - 13 * 3600 * 1000L;
        // Back-dates the package's first install by 13 hours, past the twelve-hour mark.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = installed;
        Robolectric.buildService(ControlService.class).create();
        // 360 tenths is 36.0 degrees, sent before the alarms so the check has a battery reading.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 360));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        alarm();
        assertEquals(installed, prefs.getLong("last_time", 0));
        assertEquals(0, shadowOf(notifications).size());
        alarm();
        assertNotNull(shadowOf(notifications).getNotification("FrontLPNotification", 3));
        notifications.cancelAll();
        alarm();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void screenOffStoresFiguresAndLaunchesLockAfterTwelveHours() throws Exception {
        PrefsHelper prefs = PrefsHelper.getInstance(app);
        prefs.putLong("installation_time", System.currentTimeMillis() - 11 * 3600 * 1000L);
        prefs.putBoolean("once_install", true);
        ControlService service = Robolectric.buildService(ControlService.class).create().get();
        cpuAtFifty(service);
        // 400 tenths, 40 degrees, the battery half of the blend checked at the end.
        screenOff(400);
        assertNull(shadowOf(app).getNextStartedActivity());
        prefs.putLong("installation_time", System.currentTimeMillis() - 13 * 3600 * 1000L);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // the shortcut is installed once per version
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        boolean locker = false;
        // Drains every started activity, since screen-off may start others besides the lock
        // screen; one match is enough.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            locker |= SmartLockerActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(locker);
        int shortcuts = 0;
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            shortcuts += "com.android.launcher.action.INSTALL_SHORTCUT".equals(b.getAction()) ? 1 : 0;
        }
        assertEquals(1, shortcuts);
        // The blend is stored off the main thread, so this waits for it; the assert below reports
        // a timeout.
        awaitStored(prefs, 43);
        // 0.7 * 40 + 0.3 * 50
        assertEquals(43, prefs.getInt("BATTERY_TEMPERATURE_KEY", -1));
    }

    private void screenOff(int battery) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, battery));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 50 times at 100 ms, stopping once BATTERY_TEMPERATURE_KEY equals temperature; it
     * never fails by itself.
     */
    private static void awaitStored(PrefsHelper prefs, int temperature) throws Exception {
        for (int i = 0; i < 50 && prefs.getInt("BATTERY_TEMPERATURE_KEY", -1) != temperature; i++) {
            Thread.sleep(100);
        }
    }

    /**
     * Pins the temperature ring to the given text; the cup ring only has to match whatever
     * BATTERY_CUP_PERCENT_KEY holds, or "-1" if unset.
     */
    private static void assertRings(SmartLockerActivity locker, PrefsHelper prefs, String temperature) {
        assertEquals(temperature, ((TextView) locker.findViewById(R.id.simple_locker_temp_pb_tv)).getText().toString());
        assertEquals(String.valueOf(prefs.getInt("BATTERY_CUP_PERCENT_KEY", -1)),
                ((TextView) locker.findViewById(R.id.simple_locker_cup_pb_tv)).getText().toString());
    }

    @Test
    public void lockScreenShowsTheFiguresStoredForThisScreenOff() throws Exception {
        PrefsHelper prefs = PrefsHelper.getInstance(app);
        prefs.putLong("installation_time", System.currentTimeMillis() - 13 * 3600 * 1000L);
        prefs.putBoolean("once_install", true);
        // each screen-off's CPU reading waits for the test, so the figures come after the screen
        final Semaphore reading = new Semaphore(0);
        // A subclass on the real application context in which only readTemperature is replaced; it
        // is installed on the service just created.
        setField(Robolectric.buildService(ControlService.class).create().get(), "temperatureReader", new CpuTemperatureReader(app) {
            @Override
            public double readTemperature() {
                // Each screen-off's reading blocks here until the test releases one permit;
                // interrupts are ignored while waiting.
                reading.acquireUninterruptibly();
                return 50;
            }
        });
        screenOff(400);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Skips the earlier starts until the lock screen's intent; if none is found, started
        // becomes null and the loop throws.
        while (!SmartLockerActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        ActivityController<SmartLockerActivity> locker = Robolectric.buildActivity(SmartLockerActivity.class, started).setup();
        reading.release();
        // 0.7 * 40 + 0.3 * 50 = 28 + 15 = 43.
        awaitStored(prefs, 43);
        // the screen was off (paused); the user turns it on
        locker.pause().resume();
        assertRings(locker.get(), prefs, "43");

        // a second screen-off while the lock screen is up brings the same screen back
        locker.pause();
        screenOff(500);
        locker.newIntent(started);
        reading.release();
        // 0.7 * 50 + 0.3 * 50 = 50, so the ring moves from 43 to 50 only if the second
        // screen-off's figures are read.
        awaitStored(prefs, 50);
        locker.resume();
        assertRings(locker.get(), prefs, "50");
    }

    @Test
    public void hourlyAlarmWarnsOfHeatAtMostEveryFiftyMinutes() throws Exception {
        cpuAtFifty(Robolectric.buildService(ControlService.class).create().get());
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 450));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.sendBroadcast(new Intent("com.calmenix.cooler.service.Control"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        alarm();
        android.app.Notification warning = shadowOf(notifications).getNotification("FrontLPNotification", 3);
        assertNotNull(warning);
        Intent open = shadowOf(warning.contentIntent).getSavedIntent();
        // The class is compared by its name string rather than through a class reference.
        assertEquals("com.calmenix.cooler.ui.CleanActivity", open.getComponent().getClassName());
        // 0.7 * 45 + 0.3 * 50
        assertEquals(46.5f, open.getFloatExtra("temperature", 0), 0f);
    }

    @Test
    public void batteryScreenShowsLevelStateAndTemperature() {
        // Sticky, so the battery screen reads it during setup. Level 80 of scale 100 shows as 80%,
        // and 312 tenths as 31.2 followed by U+02DA and C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        BatteryActivity activity = Robolectric.buildActivity(BatteryActivity.class).setup().get();
        assertEquals("80%", ((TextView) activity.findViewById(R.id.battery_level)).getText().toString());
        assertEquals(activity.getString(R.string.battery_charging), ((TextView) activity.findViewById(R.id.battery_state)).getText().toString());
        assertEquals("31.2\u02daC", ((TextView) activity.findViewById(R.id.battery_temperature)).getText().toString());
    }

    @Test
    public void coreServiceIsNotSticky() {
        CoreService core = Robolectric.buildService(CoreService.class).create().get();
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // a new start is pending.
        assertEquals(android.app.Service.START_NOT_STICKY, core.onStartCommand(new Intent("x"), 0, 1));
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)));
    }
}
