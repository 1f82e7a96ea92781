/*
 * Overlay menu with five rows built at inflation from the parallel arrays itemIds and itemTitles.
 * Each row is tagged with its id, and one shared listener hides the menu and dispatches on that
 * id: settings, share, feedback, the rate dialog, or a launcher shortcut broadcast. The share row
 * shows a red point while the red_point_once preference is true. Choosing share clears the
 * preference and posts a RedPointEvent, which MainTitle handles. While attached the view is
 * registered on EventBus and handles RedPointResetEvent.
 */
package com.calmenix.cooler.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ShareCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;
import com.calmenix.cooler.CPUActivity;
import com.calmenix.cooler.R;
import com.calmenix.cooler.dialog.RateUsDialog;
import com.calmenix.cooler.event.RedPointEvent;
import com.calmenix.cooler.event.RedPointResetEvent;
import com.calmenix.cooler.share.ShortcutActivity;
import com.calmenix.cooler.ui.widget.MaterialRippleLayout;
import com.calmenix.cooler.utils.Analytics;
import com.calmenix.cooler.utils.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @角色 功能弹出菜单
 * 1.弹出右上角功能选择菜单,用于添加快捷方式等操作
 */
public class SettingMenuView extends FrameLayout {

    private LinearLayout menuArea;

    /**
     * Matched by index with itemTitles; the values are the case labels in itemClickListener, so
     * both arrays need the same length and order.
     */
    private int[] itemIds = new int[]{1, 2, 3, 4, 5};

    private int[] itemTitles = new int[]{R.string.settings_page_title,
            R.string.menu_share, R.string.menu_feedback, R.string.rate_us,
            R.string.add_shortcut};
    private ImageView redPointView;
    /**
     * Set on every item click; the RedPointResetEvent handler reads it.
     */
    private View lastClickedView = null;


    public SettingMenuView(Context context) {
        super(context);
        init(context);
    }

    public SettingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SettingMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.setting_menu_view, this);
        menuArea = (LinearLayout) findViewById(R.id.menu_area);

        for (int i = 0; i < itemIds.length; i++) {
            // Inflating with menuArea as root appends the new row as its last child, which the
            // next line reads back.
            LayoutInflater.from(context).inflate(R.layout.setting_menu_item_view, menuArea);

            // Expects each row to be a MaterialRippleLayout whose first child is a RelativeLayout
            // holding the title TextView at index 0 and the red point ImageView at index 1.
            RelativeLayout parent = (RelativeLayout) ((MaterialRippleLayout)menuArea.getChildAt(menuArea.getChildCount() - 1)).getChildAt(0);
            parent.setTag(itemIds[i]);
            parent.setOnClickListener(itemClickListener);

            TextView rightTitle = (TextView) parent.getChildAt(0);
            rightTitle.setText(itemTitles[i]);

            // Index 1 is the share row (id 2), the only row that can show the red point.
            if (i == 1 && PrefsHelper.getInstance(getContext()).getBoolean("red_point_once", true)) {
                redPointView = (ImageView) parent.getChildAt(1);
                redPointView.setVisibility(View.VISIBLE);
            }
        }
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the Integer from itemIds set in init.
            int currentIndex = (Integer) v.getTag();
            // The menu hides before any action runs.
            setVisibility(View.GONE);

            lastClickedView = v;
            switch (currentIndex) {
                case 1:
                    // settings
                    openSettings();
                    break;
                case 2:
                    // Share App with your friend!
                    PrefsHelper prefsHelper = PrefsHelper.getInstance(getContext());
                    // Stored before the event is posted, so any later refreshRedPoint sees false
                    // and shows no red point.
                    prefsHelper.putBoolean("red_point_once", false);
                    Analytics.logEvent("setting", "setting_share");
                    RedPointEvent redPoint = new RedPointEvent("setting_share");
                    EventBus.getDefault().post(redPoint);
                    shareApp();
                    break;
                case 3:
                    // Feedback
                    Analytics.logEvent("setting", "setting_feedback");
                    sendFeedback();
                    break;
                case 4:
                    Analytics.logEvent("setting", "setting_rate_us");
                    new RateUsDialog(getContext()).show();
                    break;
                case 5:
                    // Failures while building or sending the shortcut broadcast are ignored,
                    // leaving only the hidden menu.
                    try {
                        // to create shortcut
                        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                        // the key of the shortcut
                        String shortcutName = getResources().getString(R.string.shortcut_name);
                        // the Intent of the shortcut when user clicks the shortcut
                        Intent destIntent = new Intent(getContext(), ShortcutActivity.class);
                        // sent the name, icon, intent to system launcher
                        shortcutintent.putExtra("android.intent.extra.shortcut.NAME", shortcutName);
                        shortcutintent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                                Intent.ShortcutIconResource.fromContext(getContext(), R.mipmap.ic_shortcut));
                        // The shortcut's target opens ShortcutActivity with the extra shortcut set
                        // to shortcut1.
                        destIntent.putExtra("shortcut", "shortcut1");
                        shortcutintent.putExtra("android.intent.extra.shortcut.INTENT", destIntent);
                        // broadcast the shortcut intent
                        getContext().sendBroadcast(shortcutintent);
                    } catch (Exception e) {
                        // 忽略创建快捷方式失败
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void shareApp() {
        // The cast needs this view to be hosted in a CPUActivity; any other context throws
        // ClassCastException.
        ShareCompat.IntentBuilder.from(((CPUActivity) getContext()))
                .setText("https://share.example/cooler")
                .setType("text/plain")
                .setChooserTitle(getContext().getString(R.string.menu_share) + " " + getContext().getString(R.string.app_name))
                .startChooser();
    }

    private void openSettings() {
        Context context = getContext();
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    /**
     * The subject adds the SDK level and phone model; a failure to start the chooser is reported
     * to FirebaseCrash.
     */
    private void sendFeedback() {
        Context context = getContext();
        try {
            Uri uri = Uri.parse("mailto:feedback@mail.example");
            String[] recipients = new String[]{"feedback@mail.example"};
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Super Cooler (Version:41"
                    + ",sdk:" + Build.VERSION.SDK_INT + ",Phone model:" + Build.MODEL + ")");
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.feedback));

            context.startActivity(Intent.createChooser(intent, getResources().getString(R.string.email_context)));
        } catch (Exception e) {
            FirebaseCrash.report(new Exception("SettingMenuView bug 187 line"));
        }
    }

    /**
     * Only ever hides the red point; it never shows it again.
     */
    public void refreshRedPoint() {
        PrefsHelper prefs = PrefsHelper.getInstance(getContext());
        if (!prefs.getBoolean("red_point_once", true)) {
            if (redPointView != null) {
                redPointView.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch reaching the overlay itself hides the menu and is consumed.
        setVisibility(GONE);
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redPointEventBus(RedPointResetEvent redPointResetEvent) {
        Log.d("SettingMenuView", "redPointEventBus: ");
        // Uses the row from the most recent click, so an item must have been clicked before this
        // event arrives; INVISIBLE keeps the point's space in the layout.
        lastClickedView.findViewById(R.id.red_point).setVisibility(View.INVISIBLE);
        PrefsHelper.getInstance(getContext()).putBoolean("red_point_once", false);
    }

}
