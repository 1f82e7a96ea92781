/*
 * Plays a full-screen particle animation, then requests a native ad and either slides the ad in
 * from the left or pops up a failure view chosen by the animation state. onCreate starts the
 * particles after 200 ms and sends the ad request after 2200 ms. The loaded path waits 1500 ms and
 * the failure path waits 2000 ms; each then dims the background and runs a 600 ms animation.
 * Failure comes from the ad listener's onError, and the particle view is also handed this activity
 * as its failure callback. The shared loadFailed flag makes a later onAdLoaded do nothing, and the
 * close button, which finishes the activity, appears only when either animation ends.
 */
package com.calmenix.cooler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.calmenix.cooler.base.BaseActivity;
import com.calmenix.cooler.ui.AdFrameLayout;
import com.calmenix.cooler.ui.particle.ParticleView;
import com.calmenix.cooler.utils.ads.AdHelper;

public class MainAdActivity extends BaseActivity implements AdFailureListener {
    private AdFrameLayout adLayout;
    private NativeAd nativeAd;
    private LinearLayout adLayoutContainer;
    private ParticleView particleView;
    /**
     * Width in pixels; the ad starts this far left of its place, so the slide brings it in from
     * off screen.
     */
    private int screenWidth;
    private ImageButton closeButton;
    private View adLoadFailed;
    private ImageView adLoadFailedIcon;
    private FrameLayout rootView;
    /**
     * Set as soon as a failure is shown; onAdLoaded checks it so an ad that arrives after the
     * failure view is ignored.
     */
    private boolean loadFailed;
    /**
     * Read from the "bgRed" intent extra; only used to pick the second bubble error icon in state
     * 0.
     */
    private boolean bgRed;

    private void loadAd() {
        nativeAd = AdHelper.loadNativeAd(getApplicationContext(), "YOUR_PLACEMENT_ID", new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (!loadFailed) {
                    // Marks the particle animation as ended before the ad takes over the screen.
                    particleView.setAnimEnd(true);
                    adLayout.bindAd(nativeAd);
                    // Places the ad fully off screen to the left; with a 1080-pixel width the
                    // slide runs from -1080 to 0.
                    adLayout.setTranslationX(-screenWidth);
                    final ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(adLayout, "translationX", -screenWidth, 0);
                    slideAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            closeButton.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // The ad becomes visible only when the slide begins, not during the
                            // delay before it.
                            adLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    // Waits 1500 ms, then dims the screen with translucent black (alpha 0x66) and
                    // starts the 600 ms slide.
                    adLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rootView.setBackgroundColor(0x66000000);
                            slideAnimator.setDuration(600).start();
                        }
                    }, 1500);

                }
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // A load error also ends the particle animation and shows the failure view for
                // whichever animation state is current.
                particleView.setAnimEnd(true);
                onAdFailed(particleView.getCurrentState());
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
    }

    @Override
    public void onAdFailed(int state) {
        // Set first, so an onAdLoaded that arrives later skips binding and sliding in the ad.
        loadFailed = true;
        // 0: bubble animation, 1: balloon animation, otherwise dandelion
        if (state == 0) {
            // Only the bubble state has two icons, and bgRed chooses between them.
            if (bgRed) {
                adLoadFailedIcon.setImageResource(R.drawable.bubble_error_icon_two);
            } else {
                adLoadFailedIcon.setImageResource(R.drawable.bubble_error_icon);
            }
        } else if (state == 1) {
            adLoadFailedIcon.setImageResource(R.drawable.balloon_failed_icon);
        } else {
            adLoadFailedIcon.setImageResource(R.drawable.dandelion_failed_icon);
        }
        // Hides the ad area so that only the failure view shows.
        adLayout.setVisibility(View.GONE);
        // Grows the failure view from zero to full size on both axes at once.
        final ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(adLoadFailed,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1));
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                closeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                adLoadFailed.setVisibility(View.VISIBLE);
            }
        });
        // Waits 2000 ms, 500 ms longer than the loaded path, before dimming and popping in the
        // failure view; the close button appears when the pop ends.
        adLoadFailed.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.setBackgroundColor(0x66000000);
                scaleAnimator.setDuration(600);
                scaleAnimator.start();
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ad_layout);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        rootView = (FrameLayout) findViewById(R.id.root_view);
        adLayoutContainer = (LinearLayout) findViewById(R.id.ad_layout_container);
        adLoadFailedIcon = (ImageView) findViewById(R.id.ad_load_failed_icon);
        adLoadFailed = findViewById(R.id.ad_load_failed);
        adLayout = (AdFrameLayout) findViewById(R.id.ad_layout);
        closeButton = (ImageButton) findViewById(R.id.close_btn);
        particleView = (ParticleView) findViewById(R.id.ad_anim_view);
        // Lets the particle view report a failure through onAdFailed as well.
        particleView.setAdCallback(this);
        // Particles start at 200 ms and the ad request follows at 2200 ms, so the animation runs
        // for 2000 ms before any ad is requested.
        particleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                particleView.startParticles();
            }
        }, 200);
        particleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, 2200);
        // bgRed stays false when there is no intent or no such extra; the delayed steps above run
        // later, so they see the value read here.
        Intent intent = getIntent();
        if (intent != null) {
            bgRed = intent.getBooleanExtra("bgRed", false);
        }
        // Closing is the only exit this screen offers, and it becomes visible only after the ad or
        // failure animation.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the particle animation along with the activity, and drops the steps still queued
        // on its views (particle start, ad request, slide or failure animation).
        particleView.stop();
        // getHandler returns null when the view is not attached, so the queued steps are cleared
        // only when a handler exists.
        if (particleView.getHandler() != null) {
            particleView.getHandler().removeCallbacksAndMessages(null);
        }
    }
}
