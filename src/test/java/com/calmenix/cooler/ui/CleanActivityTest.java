/*
 * Covers CleanActivity's whole flow. It builds the running-app list from the package manager,
 * ActivityManager services or a process table file, then handles row selection, the confirmation
 * dialog, the stop pass driven by the accessibility service under an overlay, and the hand-off to
 * CoolResultActivity. Helpers install packages, append running services, turn SettingAbService on
 * through the secure settings, and step the main looper in small slices so background work and
 * posted steps interleave. Tests that write target/top-table.txt delete it in finally so no other
 * test sees a leftover table. Started activities are drained one by one to learn which app-details
 * screens were opened.
 */
package com.calmenix.cooler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import com.calmenix.cooler.R;
import com.calmenix.cooler.dialog.CleanDialog;
import com.calmenix.cooler.dialog.CpuGuardDialog;
import com.calmenix.cooler.service.SettingAbService;
import com.calmenix.cooler.utils.PrefsHelper;
import com.calmenix.cooler.windowmanager.OverlayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {

    /**
     * Sets both processName and the label from the arguments so a running entry can be shown under
     * this label. On its own this only installs the package and does not mark it running.
     */
    private static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.processName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Appends to the services already set instead of replacing them, so repeated calls build up a
     * list.
     */
    private static void runningApp(String packageName, String label) {
        Context context = RuntimeEnvironment.getApplication();
        installApp(packageName, label);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = packageName;
        service.service = new ComponentName(packageName, packageName + ".Work");
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reading the current list back with getRunningServices(Integer.MAX_VALUE) is what keeps
        // earlier entries.
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>(am.getRunningServices(Integer.MAX_VALUE));
        services.add(service);
        shadowOf(am).setServices(services);
    }

    /**
     * Writes SettingAbService's flattened component name as the only enabled accessibility
     * service. The later tests show this decides between running the stop pass and sending the
     * user to accessibility settings.
     */
    private static void enableCleanService() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(RuntimeEnvironment.getApplication(), SettingAbService.class).flattenToString());
    }

    /** Cool down, then the dialog's confirm button. */
    private static void confirmClean(CleanActivity activity) {
        activity.findViewById(R.id.clear_button).performClick();
        // Idling between the two clicks lets the dialog fragment commit; without it,
        // findFragmentByTag("") may not find it yet.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.clean_enable_button).performClick();
    }

    private static void waitFor(long millis) {
        // Each 100 ms step first sleeps 20 ms of real time so work on other threads can post its
        // results before the looper moves on. For example, waitFor(3000) makes 30 steps and sleeps
        // 0.6 s in total. An interrupt fails the test as an AssertionError.
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void listsRunningAppsThenCleansThroughAccessibilityAndShowsResult() {
        // Three running apps, one of them under com.google. All three must be listed, but the
        // checks after the clean expect only the game's details screen to have been opened.
        runningApp("org.example.game", "Game");
        runningApp("org.example.chat", "Chat");
        runningApp("com.google.example.maps", "Maps");
        enableCleanService();

        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class,
                new Intent().putExtra("temperature", 41.5f)).setup().get();
        // A temperature extra of 41.5 must put the abnormal description into the status text.
        assertTrue(((TextView) activity.findViewById(R.id.temperature_text)).getText().toString()
                .contains(activity.getString(R.string.cpu_main_unnormal_des)));
        waitFor(3000);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(activity.findViewById(R.id.clear_button).isEnabled());

        // a row opens the app's dialog
        list.getChildAt(0).findViewById(R.id.ripple).performClick();
        // Clicking a row's ripple opens a CpuGuardDialog. It is dismissed so it does not sit over
        // the rest of the flow.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CpuGuardDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // an unchecked row is not stopped
        for (int i = 0; i < 3; i++) {
            // Chat's row is found by its name because this test does not fix row order. Rows start
            // checked, so one click unchecks Chat and keeps it out of the stop pass.
            if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals("Chat")) {
                list.getChildAt(i).findViewById(R.id.cpu_checkbox).performClick();
            }
        }

        confirmClean(activity);
        // The overlay is up right after confirming and gone after 6000 ms, which brackets the stop
        // pass.
        assertTrue(OverlayManager.getInstance().isShowing());
        waitFor(6000);
        assertFalse(OverlayManager.getInstance().isShowing());
        List<String> opened = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // Intents with an action are recorded as the action plus the data string, and
            // component intents by class name, so both the details screens and the result screen
            // can be matched as strings.
            opened.add(next.getAction() != null ? next.getAction() + " " + next.getDataString() : next.getComponent().getClassName());
        }
        assertTrue(opened.toString(), opened.contains("android.settings.APPLICATION_DETAILS_SETTINGS package:org.example.game"));
        assertFalse(opened.toString(), opened.toString().contains("org.example.chat"));
        // Google's apps are listed but never stopped
        assertFalse(opened.toString(), opened.toString().contains("com.google.example.maps"));
        // most recent first
        assertEquals(CoolResultActivity.class.getName(), opened.get(0));
        // A finished clean stores a positive clear_time, the same key MiddleActivity reads to
        // choose its target.
        assertTrue(PrefsHelper.getInstance(activity).getLong("clear_time", 0) > 0);
    }

    @Test
    public void walkOpensOnlyTheListedAppsWhenMoreThanFifteenRun() throws Exception {
        // Writes a top-style header and 17 rows for app0 to app16. CPU climbs from 1% to 17% with
        // the index, and PIDs are built by concatenation, for example " 30" + 10 = " 3010" for
        // app0. app15 and app16 are the last two rows, at 16% and 17%.
        StringBuilder rows = new StringBuilder("  PID PR CPU% S  #THR     VSS     RSS PCY UID      Name\n");
        for (int i = 0; i < 17; i++) {
            installApp("org.example.app" + i, "App " + i);
            rows.append(" 30").append(10 + i).append("  1  ").append(i + 1).append("% S    40 1500000K  80000K  fg u0_a")
                    .append(10 + i).append("   org.example.app").append(i).append('\n');
        }
        enableCleanService();
        // The path is relative to the working directory. Deleting it in finally runs even when an
        // assertion fails.
        File table = new File("target/top-table.txt");
        Files.write(table.toPath(), rows.toString().getBytes());
        try {
            CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
            waitFor(3000);
            assertEquals(15, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
            confirmClean(activity);
            // Only intents that carry data are collected; for "package:org.example.app3" the
            // scheme-specific part is the package name, org.example.app3. Exactly 15 must be
            // opened, none of them app15 or app16.
            waitFor(30000);
            List<String> opened = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getData() != null) {
                    opened.add(next.getData().getSchemeSpecificPart());
                }
            }
            assertEquals(opened.toString(), 15, opened.size());
            assertFalse(opened.toString(), opened.contains("org.example.app15") || opened.contains("org.example.app16"));
        } finally {
            table.delete();
        }
    }

    @Test
    public void checkboxTogglesCleanButtonAndWithoutServiceOpensAccessibilitySettings() {
        runningApp("org.example.game", "Game");
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<CleanActivity> controller = Robolectric.buildActivity(CleanActivity.class).setup();
        CleanActivity activity = controller.get();
        waitFor(3000);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The only row starts checked: the first click unchecks it and disables the clean button,
        // and the second checks it again and enables the button.
        list.getChildAt(0).findViewById(R.id.cpu_checkbox).performClick();
        assertFalse(activity.findViewById(R.id.clear_button).isEnabled());
        list.getChildAt(0).findViewById(R.id.cpu_checkbox).performClick();
        assertTrue(activity.findViewById(R.id.clear_button).isEnabled());
        // With no accessibility service enabled, startAccessibilityClean opens the accessibility
        // settings screen instead of cleaning.
        activity.startAccessibilityClean();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // back with the service on, the clean resumes
        enableCleanService();
        // After the service is turned on, a pause and resume is what restarts the clean. The
        // overlay is hidden at the end so later tests do not start with it showing.
        controller.pause().resume();
        assertTrue(OverlayManager.getInstance().isShowing());
        OverlayManager.getInstance().hide();
    }

    @Test
    public void cancellingTheDialogShowsTheResultWithoutStoppingAnything() {
        runningApp("org.example.game", "Game");
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
        waitFor(3000);
        activity.findViewById(R.id.clear_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("")).getDialog().cancel();
        // Cancelling the confirmation still completes the flow. After 3000 ms exactly one
        // activity, CoolResultActivity, has been started, no details screen was opened, and
        // clear_time is stored.
        waitFor(3000);
        assertEquals(CoolResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(PrefsHelper.getInstance(activity).getLong("clear_time", 0) > 0);

        // a dialog shown with no cancel listener just closes
        new CleanDialog().show(activity.getSupportFragmentManager(), "bare");
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("bare")).getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // After cancel and an idle, the bare dialog's fragment must be gone from the manager.
        assertNull(activity.getFragmentManager().findFragmentByTag("bare"));
    }

    @Test
    public void emptyListOpensResultWith97() {
        // Nothing is seeded as running, so the list is empty. After 3000 ms the activity goes
        // straight to CoolResultActivity with animAction 97, the value SettingsTest links to the
        // no-overheat message.
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
        waitFor(3000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoolResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(97, next.getIntExtra("animAction", 0));
    }

    @Test
    public void processTableMergesUnknownRowsIntoTheirUserAndSortsByCpu() throws Exception {
        installApp("org.example.game", "Game");
        installApp("org.example.chat", "Chat");
        File table = new File("target/top-table.txt");
        // A summary line and a blank line come before the header, so rows are read only after it.
        // The chat row gives RSS as 12M rather than in K, and it must still count.
        Files.write(table.toPath(), ("User 30%, System 9%\n\n"
                + "  PID PR CPU% S  #THR     VSS     RSS PCY UID      Name\n"
                + " 2301  1  12% S    40 1500000K  80000K  fg u0_a12   org.example.game\n"
                + "  800  0  50% S    12  90000K  12000K  fg root     org.example.game\n"
                + " 2302  1   5% S     8  90000K  12000K  bg u0_a12   org.example.game:remote\n"
                + " 2400  0  20% S     9  90000K  12M     fg u0_a30   org.example.chat\n"
                + " 2401  0   0% S     3  90000K  12000K  bg u0_a30   org.example.chat:push\n").getBytes());
        try {
            CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
            waitFor(3000);
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            // root's row is dropped; 12% + 5% makes 17 (level 4); 20% + a 0% row counted as 2 makes 22 (level 5)
            assertEquals(2, list.getAdapter().getItemCount());
            // Chat at 22 comes before Game at 17, so rows are ordered by merged usage, highest
            // first.
            String[][] expected = {{"Chat", "5"}, {"Game", "4"}};
            for (int i = 0; i < 2; i++) {
                assertEquals(expected[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
                assertEquals(expected[i][1], ((TextView) list.getChildAt(i).findViewById(R.id.level)).getText().toString());
            }
        } finally {
            table.delete();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void statusLineStandsOnTheBlueBesideItsText() {
        // Uses native graphics to draw the whole decor view into a bitmap, so real pixel colors
        // can be sampled.
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        TextView status = activity.findViewById(R.id.temperature_text);
        Layout layout = status.getLayout();
        int[] at = new int[2];
        status.getLocationInWindow(at);
        int line = layout.getLineCount() - 1;
        // y is the vertical middle of the status text's last line: the view's window top, plus its
        // top padding, plus the average of that line's top and bottom.
        int y = at[1] + status.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2;
        int textLeft = at[0] + status.getTotalPaddingLeft() + (int) layout.getLineLeft(line);
        int textRight = at[0] + status.getTotalPaddingLeft() + (int) layout.getLineRight(line);
        for (int x = 0; x < screen.getWidth(); x++) {
            // Only pixels strictly outside the line's text span are checked, and each must have a
            // red value below 128.
            if (x < textLeft || x > textRight) {
                assertTrue(x + "," + y, Color.red(screen.getPixel(x, y)) < 128);
            }
        }
    }
}
