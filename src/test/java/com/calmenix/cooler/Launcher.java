/*
 * Starts the app's real entry point inside Robolectric as a manual run, not a check. It first
 * plants a sticky battery broadcast and a memory snapshot read from the host's /proc/meminfo, so
 * the activity's first reads see them. It then resolves the launcher activity from the manifest
 * and lets the main looper run for about three seconds. Finally it prints five labelled texts and
 * renders the window to a PNG; nothing is asserted, so only an exception fails the run.
 */
package com.calmenix.cooler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Starts the app the way a phone does, under Robolectric: the battery broadcast (tenths of a
 * degree from -Dbattery, default 350) and the machine's memory figures, then the manifest's
 * launcher activity. Prints what the main screen shows and writes it to target/main-screen.png.
 * Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
    @Test
    public void launch() throws Exception {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // Integer.getInteger falls back to 350 when the battery property is absent or not an
        // integer; the extra counts tenths of a degree, so 350 is 35.0.
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("battery", 350));
        // Sticky, so a receiver the activity registers later still receives this intent when it
        // registers.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        // the machine's memory, in place of the phone's: MemTotal and MemAvailable (kB)
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // A line such as "MemTotal:  16318480 kB" splits on whitespace into the label at index 0
        // and the kB count at index 1; a host without /proc/meminfo makes this read throw.
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            String[] field = line.split("\\s+");
            if (field[0].equals("MemTotal:")) {
                // kB times 1024 gives bytes, computed as a long; a label missing from the file
                // leaves its figure at 0.
                memory.totalMem = 1024 * Long.parseLong(field[1]);
            } else if (field[0].equals("MemAvailable:")) {
                memory.availMem = 1024 * Long.parseLong(field[1]);
            }
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        // Limiting the query to this package keeps it to the app's own launcher entries; get(0)
        // throws when there are none and takes the first when there are several.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // forName returns Class<?>, so the cast is unchecked; the resolved class must be on the
        // test classpath.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // setup() runs create, start, postCreate, resume and visible, so views are laid out before
        // the loop.
        Activity activity = Robolectric.buildActivity(activityClass, main).setup().get();
        // Each round sleeps 100 ms of real time so background threads can progress, then advances
        // the looper clock 100 ms to run what they posted and any delayed main-thread work now
        // due: three seconds in all.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        // Each id must name a TextView in the shown layout (a Button is one), or text throws.
        System.out.println("Temperature: " + text(activity, R.id.cpu_temperature));
        System.out.println("Status:      " + text(activity, R.id.temperature_text));
        System.out.println("CPU:         " + text(activity, R.id.text_cpu_rate));
        System.out.println("Memory:      " + text(activity, R.id.text_memory_rate));
        System.out.println("Button:      " + text(activity, R.id.btn_detect_overheating));

        // Draws the decor view into a bitmap of its laid-out size; the NATIVE graphics mode makes
        // the canvas produce real pixels.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target must exist there;
        // try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen:      target/main-screen.png");
    }

    /**
     * Unchecked cast: a missing id gives a NullPointerException, a non-text view a
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
