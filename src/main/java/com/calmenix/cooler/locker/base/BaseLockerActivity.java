/*
 * Subclasses supply the layout and the update and close hooks, and this class calls them. onCreate
 * wraps the inflated layout in a SlideLayout, binds views, calls initViews() and starts the clock,
 * in that order, so views are bound before any hook runs. Each onResume then pushes the stored CPU
 * and temperature figures, and a completed slide calls closeActivity().
 */
package com.calmenix.cooler.locker.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.calmenix.cooler.utils.PrefsHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import butterknife.ButterKnife;

/**
 * The lock screen's base: shows the layout inside a slide layout, keeps the time and the date
 * current each minute, shows the stored CPU and temperature figures, and closes when the screen
 * is slid toward its side.
 */
public abstract class BaseLockerActivity extends Activity {
    private final Handler clockHandler = new Handler();
    private SlideLayout slideLayout;

    private final Runnable clockTick = new Runnable() {
        @Override
        public void run() {
            Date now = new Date();
            updateTime(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now));
            updateDate(DateFormat.getDateInstance(DateFormat.FULL).format(now));
            // Reschedules itself for the next minute boundary: when 45300 ms of the minute have
            // passed, the delay is 60000 - 45300 = 14700 ms.
            clockHandler.postDelayed(this, 60000 - System.currentTimeMillis() % 60000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slideLayout = new SlideLayout(this);
        // Attached as the SlideLayout's only child, which is the view getChildAt(0) moves during a
        // slide.
        LayoutInflater.from(this).inflate(getLayoutResId(), slideLayout, true);
        setContentView(slideLayout);
        ButterKnife.bind(this);
        initViews();
        clockTick.run();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The service stores this screen-off's figures a moment after it opens the screen.
        PrefsHelper prefs = PrefsHelper.getInstance(this);
        // Defaults 0 and 37 are shown when nothing is stored yet.
        updateCpuProgress(prefs.getInt("BATTERY_CUP_PERCENT_KEY", 0));
        updateTemperature(prefs.getInt("BATTERY_TEMPERATURE_KEY", 37));
    }

    @Override
    protected void onDestroy() {
        // The tick keeps reposting itself and holds this activity, so it is removed here.
        clockHandler.removeCallbacks(clockTick);
        super.onDestroy();
    }

    public SlideLayout getSlideLayout() {
        return slideLayout;
    }

    /**
     * Only valid after onCreate, which creates slideLayout.
     */
    public void setSlideSide(SlideDirection.Side side) {
        slideLayout.side = side;
    }

    public abstract int getLayoutResId();

    public abstract void initViews();

    public abstract void updateTime(String time);

    public abstract void updateDate(String date);

    public abstract void updateCpuProgress(int cpu);

    public abstract void updateTemperature(int temperature);

    public abstract void closeActivity();

    /**
     * Follows a sideways drag; let go past a third of the width toward the side, it closes the
     * screen, else it springs back.
     */
    public class SlideLayout extends FrameLayout {
        /**
         * Off until setEnablePullToBack(true), so by default no slide is intercepted.
         */
        private boolean enablePullToBack;
        private SlideDirection.Side side = SlideDirection.Side.LEFT;
        private float downX;
        private float downY;

        SlideLayout(Context context) {
            super(context);
        }

        public void setEnablePullToBack(boolean enable) {
            enablePullToBack = enable;
        }

        private float towardSide(float dx) {
            // With LEFT, a move of -50 px counts as 50 toward the side.
            return side == SlideDirection.Side.LEFT ? -dx : dx;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                return false;
            }
            float dx = ev.getX() - downX;
            // Takes the gesture only when enabled, moving past the touch slop toward the side and
            // more horizontally than vertically; DOWN is never taken, so taps still reach the
            // children.
            return enablePullToBack && ev.getAction() == MotionEvent.ACTION_MOVE
                    && towardSide(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && Math.abs(dx) > Math.abs(ev.getY() - downY);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            float dx = ev.getX() - downX;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // The content follows the finger only toward the side; a drag the other way
                    // holds it at 0.
                    getChildAt(0).setTranslationX(towardSide(dx) > 0 ? dx : 0);
                    break;
                case MotionEvent.ACTION_UP:
                    // E.g. on a 1080 px wide view, releasing more than 360 px toward the side
                    // closes; less springs back.
                    if (towardSide(dx) > getWidth() / 3f) {
                        closeActivity();
                    } else {
                        getChildAt(0).setTranslationX(0);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    getChildAt(0).setTranslationX(0);
                    break;
            }
            return true;
        }
    }
}
