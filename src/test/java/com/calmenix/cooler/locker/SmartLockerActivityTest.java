/*
 * Robolectric tests for the lock screen shown at screen-off. They cover the gate that decides
 * whether it may be launched, the figures it reads from preferences, its buttons and key handling,
 * the slide-to-close gesture, and the order in which it falls back between ad networks.
 * Preferences are written through PrefsHelper before an activity is built, so its onCreate sees
 * them. Ad answers come from serveNext calls, which queue one canned ad for the next request.
 */
package com.calmenix.cooler.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.calmenix.cooler.R;
import com.calmenix.cooler.locker.utils.BatteryStats;
import com.calmenix.cooler.locker.utils.PhoneCallReceiver;
import com.calmenix.cooler.ui.CleanActivity;
import com.calmenix.cooler.ui.LockerActivity;
import com.calmenix.cooler.utils.PrefsHelper;
import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SmartLockerActivityTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * Walks the launch gate one condition at a time. Nothing starts before once_install is true,
     * or while a call is in progress, or while setting_screen is false. Only with all three
     * satisfied does launchIfAllowed start SmartLockerActivity.
     */
    @Test
    public void launchesOnlyAfterFirstUseWithSettingOnAndNoCall() {
        PrefsHelper prefs = PrefsHelper.getInstance(app);
        SmartLockerActivity.launchIfAllowed(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        prefs.putBoolean("once_install", true);
        // A static flag, so it is put back to false before the next step; otherwise it would carry
        // into later tests in the same JVM.
        PhoneCallReceiver.isInCall = true;
        SmartLockerActivity.launchIfAllowed(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        PhoneCallReceiver.isInCall = false;
        prefs.putBoolean("setting_screen", false);
        SmartLockerActivity.launchIfAllowed(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        prefs.putBoolean("setting_screen", true);
        SmartLockerActivity.launchIfAllowed(app);
        assertEquals(SmartLockerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsStoredFiguresRingsOpenCleanAndKeysDontClose() {
        PrefsHelper prefs = PrefsHelper.getInstance(app);
        // Figures the activity reads when created; the temperature is stored in whole degrees,
        // shown as 39, not in the battery extra's tenths.
        prefs.putInt("BATTERY_CUP_PERCENT_KEY", 42);
        prefs.putInt("BATTERY_TEMPERATURE_KEY", 39);
        SmartLockerActivity activity = Robolectric.buildActivity(SmartLockerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42", ((TextView) activity.findViewById(R.id.simple_locker_cup_pb_tv)).getText().toString());
        assertEquals("39", ((TextView) activity.findViewById(R.id.simple_locker_temp_pb_tv)).getText().toString());
        // Only checked for being non-empty, since the clock text depends on the current time.
        assertFalse(((TextView) activity.findViewById(R.id.simple_locker_time)).getText().toString().isEmpty());
        assertEquals(activity.getString(R.string.charging_screen_slide_to_enter), ((TextView) activity.findViewById(R.id.unlock_tips_text)).getText().toString());

        // temp() opens the clean screen, passing the stored 39 as a float temperature extra.
        activity.temp();
        Intent clean = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanActivity.class.getName(), clean.getComponent().getClassName());
        assertEquals(39f, clean.getFloatExtra("temperature", 0), 0f);

        // Both keys report handled and neither finishes the activity, so back and menu don't leave
        // the lock screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.locker_checkbox).performClick();
        assertEquals(LockerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Level 30 on scale 60 must give 50 percent, which shows the level is divided by the scale
        // rather than read as a percentage. The broadcast isn't sticky, so only an already
        // registered receiver gets it, and the idle delivers it.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60);
        app.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, BatteryStats.getPercent());

        activity.closeActivity();
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends down, a move to the midpoint, and up, all at y = 200, with event times 0, 20 and 40
     * ms. Dispatching from the layout lets its own touch handling see a complete gesture.
     */
    private static void slide(View layout, float fromX, float toX) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {fromX, (fromX + toX) / 2, toX};
        for (int i = 0; i < 3; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, actions[i], xs[i], 200, 0));
        }
    }

    @Test
    public void slidingFarEnoughTowardTheLeftClosesIt() {
        SmartLockerActivity activity = Robolectric.buildActivity(SmartLockerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View layout = activity.getSlideLayout();
        int width = layout.getWidth();
        assertTrue(width > 0);
        // The first slide goes right, from 10% to 90% of the width; the second goes back left by
        // only 20% of the width, which must neither close nor leave the content offset.
        slide(layout, width / 10f, width * 0.9f);
        slide(layout, width * 0.9f, width * 0.7f);
        assertFalse(activity.isFinishing());
        assertEquals(0f, ((android.view.ViewGroup) layout).getChildAt(0).getTranslationX(), 0f);
        // A leftward slide of half the width, from 90% to 40%, is far enough to finish the
        // activity.
        slide(layout, width * 0.9f, width * 0.4f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appnextErrorFallsToDuThenMopubAndAdShowsWhenFilled() {
        // Only MoPub has an answer queued, so the two earlier requests find nothing.
        MoPubView.serveNext();
        SmartLockerActivity activity = Robolectric.buildActivity(SmartLockerActivity.class,
                new Intent().putExtra("ad_type", "an")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Appnext and DU answered no fill; MoPub's banner was handed in and shows
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mopub_adview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_ad_unit).getVisibility());

        AppnextAPI.serveNext(new AppnextAd("Title", "Body", "Install", "http://127.0.0.1:1/i.png", "http://127.0.0.1:1/w.png", ""));
        SmartLockerActivity filled = Robolectric.buildActivity(SmartLockerActivity.class,
                new Intent().putExtra("ad_type", "an")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Title", ((TextView) filled.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Install", ((TextView) filled.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        assertEquals(View.VISIBLE, filled.findViewById(R.id.privacy).getVisibility());
    }

    @Test
    public void englishLocaleWithOnlyAppnextOnShowsAppnext() {
        PrefsHelper prefs = PrefsHelper.getInstance(app);
        prefs.putBoolean("mopub_ad_open", false);
        prefs.putBoolean("ad_du_open", false);
        // Changes the JVM-wide default locale; it is not restored afterwards.
        Locale.setDefault(Locale.UK);
        AppnextAPI.serveNext(new AppnextAd("Title", "Body", "Install", "http://127.0.0.1:1/i.png", "http://127.0.0.1:1/w.png", ""));
        SmartLockerActivity activity = Robolectric.buildActivity(SmartLockerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Title", ((TextView) activity.findViewById(R.id.native_ad_title)).getText().toString());
    }
}
