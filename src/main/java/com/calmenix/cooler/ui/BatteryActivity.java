/*
 * On create, wires the title's left button to finish() and reads the sticky battery broadcast once
 * to fill three labels; they do not update while the screen stays open.
 */
package com.calmenix.cooler.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calmenix.cooler.R;
import com.calmenix.cooler.base.BaseActivity;

/**
 * The battery screen: level, charging state and temperature from the sticky battery broadcast.
 */
public class BatteryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        ((MainTitle) findViewById(R.id.main_title)).setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null receiver reads the sticky intent without registering, so nothing needs
        // unregistering; with no intent the labels keep their layout text.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // A full battery is shown as charging too. EXTRA_TEMPERATURE is in tenths of a degree, so
        // 312 shows 31.2˚C; level 45 on scale 50 shows 90%.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        ((TextView) findViewById(R.id.battery_level)).setText((scale > 0 ? level * 100 / scale : 0) + "%");
        ((TextView) findViewById(R.id.battery_state)).setText(charging ? R.string.battery_charging : R.string.battery_not_charging);
        ((TextView) findViewById(R.id.battery_temperature)).setText(battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f + "\u02daC");
    }
}
