/*
 * A static screen: it inflates its layout and makes the title's left button finish the activity,
 * with no other state or logic.
 */
package com.calmenix.cooler.ui;

import android.os.Bundle;
import android.view.View;

import com.calmenix.cooler.R;
import com.calmenix.cooler.base.BaseActivity;

/**
 * Says what the app does.
 */
public class IntroductionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        ((MainTitle) findViewById(R.id.main_title)).setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
