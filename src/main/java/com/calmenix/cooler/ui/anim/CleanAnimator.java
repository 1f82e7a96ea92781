/*
 * init must run after the activity has set the clean layout, since it looks up both views by id on
 * each call and starts them.
 */
package com.calmenix.cooler.ui.anim;

import android.app.Activity;

import com.calmenix.cooler.R;
import com.calmenix.cooler.ui.ScanView;
import com.calmenix.cooler.ui.widget.RippleBackground;

/**
 * Starts the clean screen's scan animation, the sweep and the ripple, which the screen stops
 * once the list has loaded.
 */
public class CleanAnimator {
    public void init(Activity activity) {
        ((RippleBackground) activity.findViewById(R.id.scan_anim_layout)).startRipple();
        ((ScanView) activity.findViewById(R.id.scan_view)).startScan();
    }
}
