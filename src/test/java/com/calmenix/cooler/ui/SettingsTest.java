/*
 * Checks the settings, locker, help, about, introduction and cooling-result screens. Switches must
 * write their PrefsHelper keys at once, entries must appear or start the right activity, and the
 * back arrow must be drawn pointing left. Values seeded through PrefsHelper before an activity is
 * built decide what it shows, such as installation_time for the locker entry and animAction for
 * the result message.
 */
package com.calmenix.cooler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenix.cooler.R;
import com.calmenix.cooler.dialog.OpenLockerDialog;
import com.calmenix.cooler.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void unitSwitchStoresUnitAndLabel() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView unit = activity.findViewById(R.id.tv_unit);
        // Every switch starts checked. Each one is unchecked and its key read back with a default
        // of true, so a missing write fails the test.
        assertEquals("(\u02daC)", unit.getText().toString());
        ((CompoundButton) activity.findViewById(R.id.btn_unit_switch)).setChecked(false);
        assertEquals("(\u02daF)", unit.getText().toString());
        assertFalse(PrefsHelper.getInstance(activity).getBoolean("temperature_unit", true));
        ((CompoundButton) activity.findViewById(R.id.bt_down_remind_switch)).setChecked(false);
        assertFalse(PrefsHelper.getInstance(activity).getBoolean("temperature_remind", true));
        ((CompoundButton) activity.findViewById(R.id.bt_uninstall_remind_switch)).setChecked(false);
        assertFalse(PrefsHelper.getInstance(activity).getBoolean("uninstall_remind", true));
    }

    @Test
    public void lockerEntryShowsSixHoursAfterInstall() {
        PrefsHelper prefs = PrefsHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // Five hours since install keeps the locker entry hidden and seven hours shows it, so the
        // cut-off lies between the two. Five hours is 5 * 3600 * 1000 = 18,000,000 ms.
        prefs.putLong("installation_time", System.currentTimeMillis() - 5 * 3600 * 1000L);
        SettingsActivity fresh = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, fresh.findViewById(R.id.setting_locker_fl).getVisibility());

        prefs.putLong("installation_time", System.currentTimeMillis() - 7 * 3600 * 1000L);
        SettingsActivity later = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, later.findViewById(R.id.setting_locker_fl).getVisibility());
        // The locker entry starts LockerActivity and the introduction entry starts
        // IntroductionActivity.
        later.findViewById(R.id.setting_locker).performClick();
        assertEquals(LockerActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        later.findViewById(R.id.setting_introduction).performClick();
        assertEquals(IntroductionActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockerSwitchStoresAndShowsDialog() {
        // With setting_screen false the switch starts unchecked. Checking it stores true and, once
        // the looper idles, shows the open_locker dialog, which its button then closes.
        PrefsHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putBoolean("setting_screen", false);
        LockerActivity activity = Robolectric.buildActivity(LockerActivity.class).setup().get();
        CompoundButton lockerSwitch = activity.findViewById(R.id.locker_switch);
        assertFalse(lockerSwitch.isChecked());
        lockerSwitch.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsHelper.getInstance(activity).getBoolean("setting_screen", false));
        OpenLockerDialog dialog = (OpenLockerDialog) activity.getFragmentManager().findFragmentByTag("open_locker");
        dialog.getView().findViewById(R.id.open_able_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        lockerSwitch.setChecked(false);
        // Unchecking writes false at once; it is read back with a true default.
        assertFalse(PrefsHelper.getInstance(activity).getBoolean("setting_screen", true));
    }

    @Test
    public void helpIntroductionAboutAndResultScreensOpenAndClose() {
        HelpWeb help = Robolectric.buildActivity(HelpWeb.class).setup().get();
        // HelpWeb must load the bundled help.html asset, and the left title button must finish
        // both HelpWeb and About.
        assertEquals("file:///android_asset/help.html", shadowOf((android.webkit.WebView) help.findViewById(R.id.help_web_view)).getLastLoadedUrl());
        help.findViewById(R.id.main_title_left_button).performClick();
        assertTrue(help.isFinishing());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.main_title_left_button).performClick();
        assertTrue(about.isFinishing());
        assertTrue(Robolectric.buildActivity(IntroductionActivity.class).setup().get() != null);

        // With no animAction, the result screen shows the cooling message and stores a positive
        // cool_start. With animAction 97, it shows the no-overheat message instead.
        CoolResultActivity cooling = Robolectric.buildActivity(CoolResultActivity.class).setup().get();
        assertEquals(cooling.getString(R.string.cool_result_cooling), ((TextView) cooling.findViewById(R.id.cool_result_message)).getText().toString());
        assertTrue(PrefsHelper.getInstance(cooling).getLong("cool_start", 0) > 0);
        CoolResultActivity none = Robolectric.buildActivity(CoolResultActivity.class,
                new android.content.Intent().putExtra("animAction", 97)).setup().get();
        assertEquals(none.getString(R.string.cool_result_no_overheat), ((TextView) none.findViewById(R.id.cool_result_message)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backButtonArrowPointsLeft() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Drawable arrow = ((ImageView) about.findViewById(R.id.main_title_left_icon)).getDrawable();
        // The drawable is drawn at its intrinsic size with native graphics so its real alpha
        // values can be read.
        Bitmap bitmap = Bitmap.createBitmap(arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        arrow.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        arrow.draw(new Canvas(bitmap));
        // opaque pixels per column: the point, the narrow end, is the leftmost drawn column
        List<Integer> columns = new ArrayList<>();
        // Each column counts its pixels with alpha above 128. Columns with no such pixels are
        // skipped, so the comparison is between the first and last drawn columns.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            int opaque = 0;
            for (int y = 0; y < bitmap.getHeight(); y++) {
                opaque += Color.alpha(bitmap.getPixel(x, y)) > 128 ? 1 : 0;
            }
            if (opaque > 0) {
                columns.add(opaque);
            }
        }
        // A left-pointing arrow must have fewer opaque pixels in its first drawn column than in
        // its last. For example, [2, 5, 10] passes and [10, 5, 2] fails.
        assertTrue(columns.toString(), columns.get(0) < columns.get(columns.size() - 1));
    }
}
