/*
 * Reads the stored flag once to set the switch, then writes every change back straight away.
 * Nothing else is kept, so the flag in PrefsHelper is the only state.
 */
package com.calmenix.cooler.ui;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.calmenix.cooler.R;
import com.calmenix.cooler.base.BaseActivity;
import com.calmenix.cooler.dialog.OpenLockerDialog;
import com.calmenix.cooler.utils.PrefsHelper;

/**
 * The lock-screen setting: a switch bound to "setting_screen" (on by default). Turning it on
 * shows OpenLockerDialog.
 */
public class LockerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locker_setting);
        ((MainTitle) findViewById(R.id.main_title)).setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final PrefsHelper prefs = PrefsHelper.getInstance(this);
        SwitchCompat lockerSwitch = (SwitchCompat) findViewById(R.id.locker_switch);
        // Set before the listener is attached, so loading the state neither stores it again nor
        // shows the dialog.
        lockerSwitch.setChecked(prefs.getBoolean("setting_screen", true));
        lockerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.putBoolean("setting_screen", isChecked);
                if (isChecked) {
                    // Only turning on shows the dialog; turning off just stores false.
                    new OpenLockerDialog().show(getSupportFragmentManager(), "open_locker");
                }
            }
        });
    }
}
