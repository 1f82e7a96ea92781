/*
 * Robolectric tests of CPUActivity's temperature, load and memory display and of its action
 * button. Each test sends a sticky battery broadcast and sets fake memory figures, starts the
 * activity, then alternately sleeps and idles the main looper so background samples can post their
 * results. Preferences written through PrefsHelper choose the temperature unit, the warning state
 * and the time of the last clean.
 */
package com.calmenix.cooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calmenix.cooler.ui.CleanActivity;
import com.calmenix.cooler.ui.CoolResultActivity;
import com.calmenix.cooler.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CPUActivityTest {

    /**
     * BatteryManager reports tenths of a degree Celsius, so 350 is 35.0 °C; sending it sticky lets
     * a receiver registered later still get it.
     */
    private static void sendBattery(int tenths) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
    }

    private static CPUActivity start() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4000 total with 1000 available is 75% used, the value the first test expects.
        memory.totalMem = 4000L;
        memory.availMem = 1000L;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // setup drives the activity through create, start and resume and makes it visible.
        ActivityController<CPUActivity> controller = Robolectric.buildActivity(CPUActivity.class).setup();
        // the worker samples each 360 ms; let a few samples reach the screen
        for (int i = 0; i < 20; i++) {
            try {
                // A real sleep lets the background sampler run, since the looper does not drive
                // it.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Then runs main-looper tasks due within the next 100 ms, so posted results reach the
            // views.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return controller.get();
    }

    @Test
    public void showsBlendedTemperatureAndUsage() {
        sendBattery(350);
        CPUActivity activity = start();
        String shown = ((TextView) activity.findViewById(R.id.cpu_temperature)).getText().toString();
        // 0.7 * 35 + 0.3 * sensor (30 when none) drifts by at most 2.7 either way
        float value = Float.parseFloat(shown.substring(0, shown.length() - 1));
        // The last character is the unit letter, cut off before parsing; wide bounds absorb the
        // sensor's part of the blend.
        assertTrue(shown, value > 20f && value < 60f);
        assertTrue(((TextView) activity.findViewById(R.id.text_cpu_rate)).getText().toString().endsWith("%"));
        assertEquals("75%", ((TextView) activity.findViewById(R.id.text_memory_rate)).getText().toString());
    }

    @Test
    public void hotBatteryTurnsTextRedAndButtonToCoolDown() {
        // Written before start so the activity sees it when it first reads its settings.
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("temperature_exception", true);
        // 45.0 °C.
        sendBattery(450);
        CPUActivity activity = start();
        TextView temperature = activity.findViewById(R.id.cpu_temperature);
        // The view's own text colour is checked first, then each character's spans below.
        assertEquals(activity.getColor(R.color.main_page_warning_red), temperature.getCurrentTextColor());
        // every character of the number is drawn red, spans included
        for (int i = 0; i < temperature.length() - 1; i++) {
            // The loop stops before the unit letter, so only the number's characters are checked;
            // a fresh paint per character keeps one character's spans from affecting the next.
            TextPaint paint = new TextPaint(temperature.getPaint());
            paint.setColor(temperature.getCurrentTextColor());
            for (CharacterStyle span : ((Spanned) temperature.getText()).getSpans(i, i + 1, CharacterStyle.class)) {
                // Applying the spans over the view colour gives the colour the character is
                // actually drawn in.
                span.updateDrawState(paint);
            }
            assertEquals(temperature.getText() + " at " + i, activity.getColor(R.color.main_page_warning_red), paint.getColor());
        }
        assertEquals(activity.getString(R.string.cpu_cool_down_button_msg),
                ((TextView) activity.findViewById(R.id.btn_detect_overheating)).getText().toString());
    }

    @Test
    public void fahrenheitUnitShowsF() {
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        // false selects Fahrenheit, as the F suffix check below shows.
        prefs.putBoolean("temperature_unit", false);
        prefs.putBoolean("temperature_exception", true);
        sendBattery(350);
        CPUActivity activity = start();
        String shown = ((TextView) activity.findViewById(R.id.cpu_temperature)).getText().toString();
        assertTrue(shown, shown.endsWith("F"));
        float value = Float.parseFloat(shown.substring(0, shown.length() - 1));
        // 35 °C is 95 °F; the 2.7 °C drift is 4.86 °F, so 95 plus or minus 4.86 stays between 90
        // and 100.
        assertTrue(shown, value > 90f && value < 100f);
    }

    @Test
    public void buttonOpensCleanScreenOrResultWithinThreeMinutes() {
        CPUActivity activity = start();
        // No clean time is stored in this test's preferences, so the button leads to
        // CleanActivity.
        activity.findViewById(R.id.btn_detect_overheating).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanActivity.class.getName(), next.getComponent().getClassName());

        // A clean recorded just now is within three minutes, so opening the clean page again leads
        // to the result screen instead.
        PrefsHelper.getInstance(activity).putLong("clear_time", System.currentTimeMillis());
        activity.openCleanPage();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoolResultActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 would fail this, so the check also proves the extra is present.
        assertEquals(98, next.getIntExtra("animAction", 0));
    }
}
