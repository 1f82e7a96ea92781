/*
 * Exercises ShortcutActivity's one-tap cooling screen, its ad slot and the MiddleActivity router,
 * using fake running services, stored preferences and a main looper advanced by hand. runningApps
 * fills the package manager and ActivityManager so getRunningProcesses has something to list.
 * advance moves the looper's clock so posted animation steps run without real waiting. The
 * preference key shortcut_time1 links runs: a finished run writes it, and the next launch reads it
 * to choose the just-optimized state.
 */
package com.calmenix.cooler.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calmenix.cooler.R;
import com.calmenix.cooler.ui.CleanActivity;
import com.calmenix.cooler.ui.CoolResultActivity;
import com.calmenix.cooler.ui.MiddleActivity;
import com.calmenix.cooler.utils.PrefsHelper;
import com.duapps.ad.DuNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Installs count packages, each with one running service. It then adds one extra service under
     * app0 whose process name ends in ":remote", giving the activity a process name that matches
     * no installed application. setServices replaces any list set before.
     */
    private void runningApps(int count) {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String name = "org.example.app" + i;
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.nonLocalizedLabel = "App " + i;
            shadowOf(app.getPackageManager()).installPackage(info);
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.process = name;
            service.service = new ComponentName(name, name + ".S");
            services.add(service);
        }
        ActivityManager.RunningServiceInfo remote = new ActivityManager.RunningServiceInfo();
        remote.process = "org.example.app0:remote";
        remote.service = new ComponentName("org.example.app0", "org.example.app0.R");
        services.add(remote);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /**
     * idleFor runs every main-looper task that falls due within millis, so delayed posts finish in
     * test time.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void fanSpinsThenGridEmptiesAndDropCountsUp() {
        // The test uses 14 installed apps plus the ':' process, and expects 12 listed below, so
        // both the cap and the exclusion are exercised in one run.
        runningApps(14);
        ShortcutActivity activity = Robolectric.buildActivity(ShortcutActivity.class,
                new Intent().putExtra("shortcut", "shortcut1")).setup().get();
        advance(4600);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_shortcut_result).getVisibility());
        // at most 12 entries; the ':' process name has no application and is left out
        assertEquals(12, activity.getRunningProcesses(app).size());
        // The wait grows with the 12 listed entries: 12 * 800 + 1500 = 11100 ms. After that the
        // adapter must be empty and the dropped layout visible.
        advance(12 * 800 + 1500);
        assertEquals(0, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_dropped).getVisibility());
        float drop = Float.parseFloat(((TextView) activity.findViewById(R.id.text_cooler)).getText().toString());
        // Any drop from 2.0 to 3.9 inclusive passes, and the unit label must read C.
        assertTrue(drop >= 2.0f && drop <= 3.9f);
        assertEquals("C", ((TextView) activity.findViewById(R.id.text_unit)).getText().toString());
        // A finished run must store a positive time under shortcut_time1. The next test seeds this
        // key to reach the repeat-run branch.
        assertTrue(app.getSharedPreferences("preference", Context.MODE_PRIVATE).getLong("shortcut_time1", 0) > 0);

        activity.hide();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondRunWithinMinuteShowsJustOptimized() {
        // Storing the current time under shortcut_time1 before launch makes this a repeat run.
        // After 4600 ms, the just-optimized text must be visible instead of a fresh scan. close
        // then finishes the activity.
        app.getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putLong("shortcut_time1", System.currentTimeMillis()).commit();
        ShortcutActivity activity = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
        advance(4600);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_just_optimized).getVisibility());
        activity.close();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facebookAndAdmobFailuresFallToDu() {
        // The title and call-to-action given here are exactly what the ad container must show
        // after 5000 ms, which ties the shown ad to the DuNativeAd path.
        DuNativeAd.serveNext("Du title", "Du body", "http://127.0.0.1:1/i.png", "http://127.0.0.1:1/w.png", "Get");
        ShortcutActivity activity = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
        advance(5000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_ads_container).getVisibility());
        assertEquals("Du title", ((TextView) activity.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Get", ((TextView) activity.findViewById(R.id.native_ad_call_to_action)).getText().toString());
    }

    @Test
    public void middleOpensCleanOrResultByLastClean() {
        // With no clear_time stored, MiddleActivity starts CleanActivity and finishes. Once
        // clear_time is set to now, it starts CoolResultActivity with animAction 99 instead.
        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class).setup().get();
        assertEquals(CleanActivity.class.getName(), shadowOf(middle).getNextStartedActivity().getComponent().getClassName());
        assertTrue(middle.isFinishing());
        PrefsHelper.getInstance(app).putLong("clear_time", System.currentTimeMillis());
        MiddleActivity again = Robolectric.buildActivity(MiddleActivity.class).setup().get();
        Intent result = shadowOf(again).getNextStartedActivity();
        assertEquals(CoolResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(99, result.getIntExtra("animAction", 0));
    }
}
