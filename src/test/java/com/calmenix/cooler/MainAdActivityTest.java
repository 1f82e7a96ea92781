/*
 * Robolectric tests for the gift ad screen and for the particle curve behind its animation. The ad
 * tests cover the no-fill path, the failure icon chosen for each particle kind, and a filled
 * native ad sliding into place. The filled case depends on NativeAd.serveNext queuing a canned ad
 * for the next load; the no-fill test queues nothing. The last test checks one point on the
 * quadratic curve.
 */
package com.calmenix.cooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenix.cooler.ui.particle.Particle;
import com.calmenix.cooler.ui.particle.QuadraticParticleEvaluator;
import com.facebook.ads.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainAdActivityTest {
    /**
     * Advances the main looper clock in 100 ms steps so delayed posts run in time order; a value
     * that is not a multiple of 100 rounds up, so 5050 would advance 5.1 s.
     */
    private static void advance(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void noFillShowsFailureIconAndClose() {
        MainAdActivity activity = Robolectric.buildActivity(MainAdActivity.class).setup().get();
        // The test expects the no-fill state to be reached within 5.5 s of simulated time.
        advance(5500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_load_failed).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_layout).getVisibility());
        // Close must finish the activity even though no ad was shown.
        activity.findViewById(R.id.close_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failureIconFollowsParticleKind() {
        MainAdActivity activity = Robolectric.buildActivity(MainAdActivity.class,
                new android.content.Intent().putExtra("bgRed", true)).setup().get();
        ImageView icon = activity.findViewById(R.id.ad_load_failed_icon);
        // Each pair is an argument to onAdFailed and the drawable it must set: 0 gives
        // bubble_error_icon_two, 1 balloon_failed_icon, 2 dandelion_failed_icon.
        int[][] expected = {{0, R.drawable.bubble_error_icon_two}, {1, R.drawable.balloon_failed_icon}, {2, R.drawable.dandelion_failed_icon}};
        for (int[] pair : expected) {
            // Called directly and repeatedly on one activity, so each call must replace the icon
            // the previous call set.
            activity.onAdFailed(pair[0]);
            assertEquals(pair[1], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void filledAdSlidesInWithItsTexts() {
        // Queues title, body, call to action and two image URLs for the next load; only the texts
        // are checked.
        NativeAd.serveNext("Gift title", "Gift body", "Open", "http://127.0.0.1:1/i.png", "http://127.0.0.1:1/w.png");
        MainAdActivity activity = Robolectric.buildActivity(MainAdActivity.class).setup().get();
        advance(5000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_layout).getVisibility());
        // A translation X of 0, within half a pixel, means the slide-in has finished inside the 5
        // s advanced.
        assertEquals(0f, activity.findViewById(R.id.ad_layout).getTranslationX(), 0.5f);
        assertEquals("Gift title", ((TextView) activity.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Open", ((TextView) activity.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_btn).getVisibility());
    }

    @Test
    public void particlesFollowTheQuadraticCurveThroughTheStartPoint() {
        Particle start = new Particle();
        start.posY = 100;
        Particle end = new Particle();
        end.posX = 80;
        end.posY = -40;
        // Start (0, 100), control (40, 60), end (80, -40). At t = 0.5 the weights are 0.25, 0.5
        // and 0.25, so x = 0 + 20 + 20 = 40 and y = 25 + 30 - 10 = 45.
        Particle half = new QuadraticParticleEvaluator(100, 100, null, new PointF(40, 60)).evaluate(0.5f, start, end);
        // (1 - t)² start + 2t(1 - t) control + t² end, at t = 0.5
        assertEquals(40f, half.posX, 0.001f);
        assertEquals(25f + 30f - 10f, half.posY, 0.001f);
    }
}
