/*
 * Settings screen where each switch mirrors a boolean preference that defaults to true and writes
 * it back on every change, also logging temperature unit and cooling reminder changes to
 * Analytics. The unit label shows Celsius when temperature_unit is true and Fahrenheit otherwise.
 * The locker entry appears only when open_lock is true and more than six hours have passed since
 * installation_time. Rows open LockerActivity and IntroductionActivity, and the title's left
 * button finishes the screen.
 */
package com.calmenix.cooler.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calmenix.cooler.R;
import com.calmenix.cooler.base.BaseActivity;
import com.calmenix.cooler.ui.widget.MaterialRippleLayout;
import com.calmenix.cooler.utils.Analytics;
import com.calmenix.cooler.utils.PrefsHelper;

/**
 * @角色 设置页面
 * 1.设置温度单位
 * 2.设置是否显示降温提示
 * 3.打开锁屏功能
 * 4.进入IntroductionActivity
 */
public class SettingsActivity extends BaseActivity {

    private SwitchCompat unitSwitch;
    private PrefsHelper prefs;
    private TextView unitText;
    private SwitchCompat remindSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_layout);

        MainTitle title = (MainTitle) findViewById(R.id.main_title);
        title.setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be set before the listeners below, which all use it.
        prefs = PrefsHelper.getInstance(this);
        //进入锁屏页面
        MaterialRippleLayout rippleLayout = (MaterialRippleLayout) findViewById(R.id.setting_locker);
        rippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent unlockIntent = new Intent(SettingsActivity.this,
                        LockerActivity.class);
                startActivity(unlockIntent);
            }
        });

        long installationTime = prefs.getLong("installation_time", 0L);
        // 6 * 60 * 60 * 1000 = 21,600,000 ms; a missing installation_time reads as 0, so the
        // six-hour check passes at once.
        if ((System.currentTimeMillis() - installationTime > 6 * 60 * 60 * 1000) && (prefs.getBoolean("open_lock", true))) {
            View settingFl = findViewById(R.id.setting_locker_fl);
            settingFl.setVisibility(View.VISIBLE);
        }

        MaterialRippleLayout introductionLayout = (MaterialRippleLayout) findViewById(R.id.setting_introduction);
        introductionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent introductionIntent = new Intent(SettingsActivity.this,
                        IntroductionActivity.class);
                startActivity(introductionIntent);
            }
        });

        unitText = (TextView) findViewById(R.id.tv_unit);
        if (prefs.getBoolean("temperature_unit", true)) {
            //选择了摄氏度
            unitText.setText("(\u02daC)");
        } else {
            //选择了 华氏度
            unitText.setText("(\u02daF)");
        }

        unitSwitch = (SwitchCompat) findViewById(R.id.btn_unit_switch);
        // Checked before the listener is attached, so setting the start state writes nothing and
        // logs no event.
        unitSwitch.setChecked(prefs.getBoolean("temperature_unit", true));
        unitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    System.out.println("勾选了...");
                    prefs.putBoolean("temperature_unit", true);
                    unitText.setText("(\u02daC)");
                    // Checked means Celsius, so the Fahrenheit event is logged as close here and
                    // as open in the other branch.
                    Analytics.logEvent("setting", "setting_fahrenheit", "close");
                } else {
                    System.out.println("没勾选了...");
                    prefs.putBoolean("temperature_unit", false);
                    Analytics.logEvent("setting", "setting_fahrenheit", "open");
                    unitText.setText("(\u02daF)");
                }

            }
        });

        remindSwitch = (SwitchCompat) findViewById(R.id.bt_down_remind_switch);
        // Same order as above: state first, then listener.
        remindSwitch.setChecked(prefs.getBoolean("temperature_remind", true));
        remindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    System.out.println("勾选了...");
                    prefs.putBoolean("temperature_remind", true);
                    Analytics.logEvent("setting", "setting_down_remind", "open");

                } else {
                    System.out.println("没勾选了...");
                    prefs.putBoolean("temperature_remind", false);
                    Analytics.logEvent("setting", "setting_down_remind", "close");
                }
            }
        });

        // The field is reused, so from here it refers to the uninstall switch; the cooling
        // reminder switch keeps its listener.
        remindSwitch = (SwitchCompat) findViewById(R.id.bt_uninstall_remind_switch);
        remindSwitch.setChecked(prefs.getBoolean("uninstall_remind", true));
        remindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    System.out.println("勾选了...");
                    prefs.putBoolean("uninstall_remind", true);

                } else {
                    System.out.println("没勾选了...");
                    prefs.putBoolean("uninstall_remind", false);
                }
            }
        });
    }
}
