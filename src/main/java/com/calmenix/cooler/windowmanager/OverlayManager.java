/*
 * Singleton that adds a full-screen translucent window above other apps holding a centred image,
 * and removes it on hide. setAppIcon, while the window is shown, sets the image and posts a call
 * to the listener's killNextProcess on the main thread. With no window shown it does nothing and
 * no callback fires. isShowing only checks whether the image view exists.
 */
package com.calmenix.cooler.windowmanager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * A window over other apps that shows the icon of the app being stopped. After it shows an icon
 * it reports back through OverlayListener.killNextProcess.
 */
public class OverlayManager {
    private static OverlayManager instance;
    private WindowManager windowManager;
    private ImageView iconView;
    private OverlayListener listener;

    public interface OverlayListener {
        void killNextProcess();
    }

    public static synchronized OverlayManager getInstance() {
        if (instance == null) {
            instance = new OverlayManager();
        }
        return instance;
    }

    public void show(Context context) {
        // hide uses the window manager stored by the latest show.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        iconView = new ImageView(context);
        iconView.setBackgroundColor(0xCC0D47A1);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        // Covers the whole screen; TYPE_SYSTEM_ALERT needs the permission to draw over other apps,
        // and FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        windowManager.addView(iconView, params);
    }

    public void hide() {
        if (iconView != null) {
            windowManager.removeView(iconView);
            // Clearing the view makes isShowing false and makes a second hide do nothing.
            iconView = null;
        }
    }

    public boolean isShowing() {
        return iconView != null;
    }

    public void setListener(OverlayListener listener) {
        this.listener = listener;
    }

    public void setAppIcon(Drawable icon) {
        if (iconView == null) {
            return;
        }
        iconView.setImageDrawable(icon);
        // Posted rather than called, so setAppIcon returns and the icon is set before the next
        // process is handled.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, so one cleared in between gets no call.
                if (listener != null) {
                    listener.killNextProcess();
                }
            }
        });
    }
}
