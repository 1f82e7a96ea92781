/*
 * Rating prompt with three buttons. Like opens the app's store page and logs an analytics event,
 * dislike opens an email chooser with a subject holding the SDK level and phone model, and close
 * just closes the dialog. Every button ends in dismiss, which stores false under the
 * "red_point_twice" preference before closing. If starting an activity fails, the error is logged
 * and the dialog still closes.
 */
package com.calmenix.cooler.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;
import com.calmenix.cooler.R;
import com.calmenix.cooler.utils.PrefsHelper;

public class RateUsDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private static final String TAG = RateUsDialog.class.getSimpleName();

    public RateUsDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    /**
     * Tries the Play Store app first by setting its package; if starting that throws, the same
     * page opens without a package so any app that can view it is used.
     */
    private void openStorePage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.calmenix.cooler"));
            // NEW_TASK is needed because the stored context need not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.vending");
            context.startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, "gotoAbcCoolerPage: web open abclauncher");
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.calmenix.cooler");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception ex) {
                Log.d(TAG, "gotoAbcCoolerPage: " + ex.getMessage());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_us_dialog_layout);
        findViewById(R.id.like_it).setOnClickListener(this);
        findViewById(R.id.dislike).setOnClickListener(this);
        findViewById(R.id.close_dialog).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // This also runs when the dialog is cancelled, since Dialog.cancel calls dismiss.
        PrefsHelper.getInstance(getContext()).putBoolean("red_point_twice", false);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.like_it:
                openStorePage();
                // Logged whether or not the store page opened, since openStorePage catches its own
                // errors.
                AppEventsLogger.newLogger(getContext().getApplicationContext())
                        .logEvent("setting_rate_uslike_it");
                dismiss();
                break;
            case R.id.dislike:
                try {
                    // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle
                    // email.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + "feedback@mail.example"));
                    String[] recipients = new String[1];
                    recipients[0] = "feedback@mail.example";
                    // The subject carries the SDK level and device model, for example sdk:28 on
                    // Android 9.
                    String subject = "Feedback for Super Cooler (Version:41"
                            + ",sdk:" + Build.VERSION.SDK_INT
                            + ",Phone model:" + Build.MODEL + ")";
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, getContext().getResources().getString(R.string.feedback));
                    getContext().startActivity(Intent.createChooser(intent,
                            getContext().getResources().getString(R.string.email_context)));
                } catch (Exception ex) {
                    // A failure to open the chooser is only logged, and the dialog closes anyway.
                    Log.d(this.getClass().getSimpleName(), "onPreferenceClick: start activity failed");
                }
                dismiss();
                break;
            case R.id.close_dialog:
                dismiss();

                break;

        }
    }
}
