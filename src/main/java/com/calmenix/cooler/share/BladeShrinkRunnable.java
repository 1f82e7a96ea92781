/*
 * Shrinks the blade and engine images of a ShortcutActivity to nothing, then asks that activity to
 * show its result screen. The activity posts this runnable on its handler 4 s after the blade
 * starts spinning. run reads the activity's bound views, so it must run only after ButterKnife has
 * bound them.
 */
package com.calmenix.cooler.share;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class BladeShrinkRunnable implements Runnable {
    /**
     * Held so run can reach the views to animate and call showResult once the shrink ends.
     */
    ShortcutActivity activity;

    public BladeShrinkRunnable(ShortcutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each of the four animators scales one axis of one image from full size (1) down to zero
        // over 500 ms, so together both images vanish in the same half second.
        ObjectAnimator bladeAnimatorX = ObjectAnimator.ofFloat(activity.mBlade, View.SCALE_X,
                1f, 0f).setDuration(500);
        ObjectAnimator bladeAnimatorY = ObjectAnimator.ofFloat(activity.mBlade, View.SCALE_Y,
                1f, 0f).setDuration(500);
        ObjectAnimator enginAnimatorX = ObjectAnimator.ofFloat(activity.mEngin, View.SCALE_X,
                1f, 0f).setDuration(500);
        ObjectAnimator enginAnimatorY = ObjectAnimator.ofFloat(activity.mEngin, View.SCALE_Y,
                1f, 0f).setDuration(500);

        final AnimatorSet shrinkAnimator = new AnimatorSet();
        shrinkAnimator.playTogether(bladeAnimatorX, bladeAnimatorY,
                enginAnimatorX, enginAnimatorY);
        shrinkAnimator.start();

        // The listener is attached after start, yet it still sees the end, because the set
        // finishes on a later animation frame of the same thread, about 500 ms on.
        shrinkAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hands control back to the activity, which ends the spin, swaps layouts and
                // starts ad loading and the process scan.
                activity.showResult();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }
}
