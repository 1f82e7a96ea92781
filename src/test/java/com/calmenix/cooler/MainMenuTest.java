/*
 * Robolectric tests for the CPU screen's menu and its other entry points. Before each test a fresh
 * activity is set up and its right title button clicked, which opens the menu. Rows are then
 * reached by position, and each click is judged by the intent it starts, the broadcast it sends,
 * the dialog it shows or the preference it clears. Started intents are popped one at a time, so
 * each is read exactly once.
 */
package com.calmenix.cooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calmenix.cooler.dialog.RateUsDialog;
import com.calmenix.cooler.share.ShortcutActivity;
import com.calmenix.cooler.ui.HelpWeb;
import com.calmenix.cooler.ui.LockerActivity;
import com.calmenix.cooler.ui.SettingsActivity;
import com.calmenix.cooler.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private CPUActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(CPUActivity.class).setup().get();
        // Opens the menu for every test so clickItem finds its rows under menu_area.
        activity.findViewById(R.id.main_title_right_button).performClick();
    }

    /**
     * Each row is a ViewGroup whose first child takes the click; index 0 is settings and 4 is add
     * shortcut, as the tests use them. Idling runs anything the click posted before the asserts.
     */
    private void clickItem(int index) {
        LinearLayout menu = activity.findViewById(R.id.menu_area);
        ((ViewGroup) menu.getChildAt(index)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsOpensSettingsScreen() {
        clickItem(0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOpensChooserAndClearsRedPoint() {
        // Share wraps an ACTION_SEND intent inside a chooser, carried in EXTRA_INTENT.
        clickItem(1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://share.example/cooler", send.getStringExtra(Intent.EXTRA_TEXT));
        // The default of true means this passes only if sharing actually wrote false.
        assertFalse(PrefsHelper.getInstance(activity).getBoolean("red_point_once", true));
    }

    @Test
    public void feedbackOpensEmailChooser() {
        clickItem(2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Feedback also goes through a chooser, wrapping a SENDTO intent with a mailto: data URI.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
    }

    @Test
    public void rateUsLikeOpensStoreAndClearsFlag() {
        // Set to true first, so the final assert proves the like button cleared it rather than it
        // never being set.
        PrefsHelper.getInstance(activity).putBoolean("red_point_twice", true);
        clickItem(3);
        // The cast fails if the latest dialog is not a RateUsDialog.
        RateUsDialog dialog = (RateUsDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.like_it).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Liking both starts the store view intent and dismisses the dialog.
        assertFalse(dialog.isShowing());
        assertFalse(PrefsHelper.getInstance(activity).getBoolean("red_point_twice", true));
    }

    @Test
    public void addShortcutBroadcastsInstallShortcut() {
        clickItem(4);
        // get(0) assumes the shortcut broadcast is the first one sent in this test.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        // The launcher install action, with the shortcut's name and target in the standard
        // shortcut extras.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
        assertEquals(activity.getString(R.string.shortcut_name), broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ShortcutActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void entriesOpenLockerHelpAndGift() {
        activity.findViewById(R.id.setting_warn).performClick();
        assertEquals(HelpWeb.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Cleared setting_screen is the condition under which openLockScreen is expected to start
        // LockerActivity.
        PrefsHelper.getInstance(activity).putBoolean("setting_screen", false);
        activity.openLockScreen();
        assertEquals(LockerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With the default network state the gift button starts MainAdActivity; the next test
        // removes the network.
        activity.findViewById(R.id.main_ad).performClick();
        assertEquals(MainAdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void giftWithoutNetworkShowsToast() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network is the no-connection case, for which the click must show the
        // no_network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.main_ad).performClick();
        assertEquals(activity.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
