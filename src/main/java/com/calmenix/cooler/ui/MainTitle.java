/*
 * Title bar that inflates main_title into itself, takes its text and left and right icons from XML
 * attributes, and shows each ripple button only when an icon is given. While showRedPoint is set,
 * the right icon shows a red variant as long as the red_point_once preference is true. While
 * attached it is registered on EventBus, and a RedPointEvent switches the right icon to the plain
 * variant.
 */
package com.calmenix.cooler.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenix.cooler.R;
import com.calmenix.cooler.event.RedPointEvent;
import com.calmenix.cooler.ui.widget.MaterialRippleLayout;
import com.calmenix.cooler.utils.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @角色 首页标题栏
 */
public class MainTitle extends RelativeLayout {
    private Drawable leftButtonIcon;
    private Drawable rightButtonIcon;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private MaterialRippleLayout leftButton;
    private MaterialRippleLayout rightButton;
    private String title;
    private TextView titleText;
    private boolean showRedPoint;

    public MainTitle(Context context) {
        // Skips init, so the child views stay null and the setters below would throw when this
        // constructor is used.
        super(context);
    }

    public MainTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MainTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MainTitle);
        title = a.getString(R.styleable.MainTitle_titleText);
        leftButtonIcon = a.getDrawable(R.styleable.MainTitle_leftIcon);
        rightButtonIcon = a.getDrawable(R.styleable.MainTitle_rightIcon);
        // The red point logic is on unless the attribute says otherwise.
        showRedPoint = a.getBoolean(R.styleable.MainTitle_showRedPoint, true);
        // The TypedArray is recycled right after the last read; reading it later is not allowed.
        a.recycle();

        inflate(getContext(), R.layout.main_title, this);
        leftIcon = (ImageView) findViewById(R.id.main_title_left_icon);
        rightIcon = (ImageView) findViewById(R.id.main_title_right_icon);
        leftButton = (MaterialRippleLayout) findViewById(R.id.main_title_left_button);
        rightButton = (MaterialRippleLayout) findViewById(R.id.main_title_right_button);
        titleText = (TextView) findViewById(R.id.main_title_text);
        // A null or empty attribute keeps whatever text the layout gives.
        if (title != null && !title.equals("")) {
            titleText.setText(title);
        }
        // The buttons become visible only through these setters; with no icon they keep the
        // layout's visibility.
        if (rightButtonIcon != null) {
            setRightButtonIcon(rightButtonIcon);
        }
        if (leftButtonIcon != null) {
            setLeftButtonIcon(leftButtonIcon);
        }
        if (showRedPoint) {
            refreshRedPoint();
        }
    }
    /**
     * The red_point_once preference defaults to true, so the red icon shows until some code stores
     * false.
     */
    public void refreshRedPoint() {
        PrefsHelper prefs = PrefsHelper.getInstance(getContext());
        if (prefs.getBoolean("red_point_once", true)) {
            rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.title_bar_red_button_info));
        } else {
            rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.title_bar_button_info));
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so events are delivered only while the
        // view is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("MainTitle", "onTouchEvent: ");
        return super.onTouchEvent(event);
    }
    /**
     * Delivered on the main thread because it changes a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redPointEventBus(RedPointEvent redPointEvent) {
        Log.d("MainTitle", "redPointEventBus: ");
        if (showRedPoint) {
            // Switches to the plain icon directly from the event, without reading the preference
            // again.
            rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.title_bar_button_info));
        }
    }

    /**
     * Besides setting the drawable, it makes the button visible.
     */
    public void setLeftButtonIcon(Drawable d) {
        leftIcon.setImageDrawable(d);
        leftButton.setVisibility(View.VISIBLE);
    }

    public void setLeftButtonOnclickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonIcon(Drawable d) {
        rightIcon.setImageDrawable(d);
        rightButton.setVisibility(View.VISIBLE);
    }

    public void setRightButtonOnclickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
