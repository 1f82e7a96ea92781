/*
 * Shows the about screen: it logs a visit event, inflates the about layout, and makes the title
 * bar's left button close the activity.
 */
package com.calmenix.cooler.ui;

import android.os.Bundle;
import android.view.View;

import com.calmenix.cooler.R;
import com.calmenix.cooler.base.BaseActivity;
import com.calmenix.cooler.utils.Analytics;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logEvent("about_screen_visit");
        setContentView(R.layout.setting_about);
        MainTitle mainTitle = (MainTitle) findViewById(R.id.main_title);
        // The left title button only finishes this activity; no result is set.
        mainTitle.setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
