/*
 * Hosts one navigator as its only child view. Setting a navigator detaches the previous one and
 * clears all children. If the new navigator is a View, it is added to fill the whole frame and
 * then its attach hook is called. A non-View or null navigator is stored but leaves the frame
 * empty.
 */
package com.calmenix.cooler.share.ShareIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ShareIndicator extends FrameLayout {

    private Navigator mNavigator;

    public ShareIndicator(Context context) {
        super(context);
    }

    public ShareIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Navigator getNavigator() {
        return mNavigator;
    }

    public void setNavigator(Navigator navigator) {
        // Setting the same instance again does nothing, so it is not detached and re-attached.
        if (mNavigator == navigator) {
            return;
        }
        if (mNavigator != null) {
            mNavigator.detach();
        }

        mNavigator = navigator;
        removeAllViews();

        if (mNavigator instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView((View) mNavigator, lp);
            mNavigator.attach();
        }
    }

}
