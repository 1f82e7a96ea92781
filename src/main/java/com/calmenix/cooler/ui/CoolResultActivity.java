/*
 * Picks one message from the launching intent and shows it under a title whose back button closes
 * the screen; only the default case writes anything.
 */
package com.calmenix.cooler.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calmenix.cooler.R;
import com.calmenix.cooler.base.BaseActivity;
import com.calmenix.cooler.utils.PrefsHelper;

/**
 * The result of a cool-down, by "animAction": none after a clean (the CPU is being cooled, and
 * the cooling starts now), 97 no app overheats the CPU, 98 cooled a while ago, 99 just cooled.
 */
public class CoolResultActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cool_result);
        ((MainTitle) findViewById(R.id.main_title)).setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int message;
        // A missing extra reads 0 and so takes the default branch, as does any number other than
        // 97, 98 or 99.
        switch (getIntent().getIntExtra("animAction", 0)) {
            case 97:
                message = R.string.cool_result_no_overheat;
                break;
            case 98:
                message = R.string.cool_result_cooled_before;
                break;
            case 99:
                message = R.string.cool_result_just_cooled;
                break;
            default:
                // Stores the cooling's start time in ms, so each visit through this branch
                // restarts it.
                PrefsHelper.getInstance(this).putLong("cool_start", System.currentTimeMillis());
                message = R.string.cool_result_cooling;
                break;
        }
        ((TextView) findViewById(R.id.cool_result_message)).setText(message);
    }
}
