/*
 * Binds the activity's views and colours by resource id into its fields, and clears the view
 * fields again on unbind. The constructor looks up each view under the given source view and fails
 * if a required view is absent or has a different type. Colours are resolved through the context's
 * theme. The activity's update code relies on these fields being set, so this binding must run
 * before any of them are used.
 */
package com.calmenix.cooler;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmenix.cooler.ui.ChartView;
import com.calmenix.cooler.ui.MainTitle;
import com.calmenix.cooler.ui.SettingMenuView;
import com.calmenix.cooler.ui.widget.MagicProgressBar;

public class CPUActivity_ViewBinding<T extends CPUActivity> implements Unbinder {
    protected T target;

    /**
     * The description string names the field in the error raised when a lookup fails.
     */
    public CPUActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mSettingMenu = Utils.findRequiredViewAsType(source, R.id.setting_menu, "field 'mSettingMenu'", SettingMenuView.class);
        target.mMainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mMainTitle'", MainTitle.class);
        target.mTemperature = Utils.findRequiredViewAsType(source, R.id.cpu_temperature, "field 'mTemperature'", TextView.class);
        target.mTemperatureText = Utils.findRequiredViewAsType(source, R.id.temperature_text, "field 'mTemperatureText'", TextView.class);
        target.mCpuRate = Utils.findRequiredViewAsType(source, R.id.text_cpu_rate, "field 'mCpuRate'", TextView.class);
        target.mMemoryRate = Utils.findRequiredViewAsType(source, R.id.text_memory_rate, "field 'mMemoryRate'", TextView.class);
        target.mProbarCpu = Utils.findRequiredViewAsType(source, R.id.probar_cpu, "field 'mProbarCpu'", MagicProgressBar.class);
        target.mProbarMemory = Utils.findRequiredViewAsType(source, R.id.probar_memory, "field 'mProbarMemory'", MagicProgressBar.class);
        target.mCPUPathView = Utils.findRequiredViewAsType(source, R.id.beizer, "field 'mCPUPathView'", ChartView.class);
        target.mSettingWarn = Utils.findRequiredView(source, R.id.setting_warn, "field 'mSettingWarn'");
        target.mClearBtn = Utils.findRequiredViewAsType(source, R.id.btn_detect_overheating, "field 'mClearBtn'", Button.class);
        target.mSettingLockScreen = Utils.findRequiredViewAsType(source, R.id.setting_lock_screen, "field 'mSettingLockScreen'", LinearLayout.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        // Colours are stored as primitive ints, so unbind leaves them in place and clears only the
        // view references.
        target.warning_red = Utils.getColor(res, theme, R.color.main_page_warning_red);
        target.white_70 = Utils.getColor(res, theme, R.color.white_70);
        target.white = Utils.getColor(res, theme, R.color.white);
        target.blue = Utils.getColor(res, theme, R.color.main_page_detect_overheating_btn_text_color_blue);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target at its end.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mSettingMenu = null;
        target.mMainTitle = null;
        target.mTemperature = null;
        target.mTemperatureText = null;
        target.mCpuRate = null;
        target.mMemoryRate = null;
        target.mProbarCpu = null;
        target.mProbarMemory = null;
        target.mCPUPathView = null;
        target.mSettingWarn = null;
        target.mClearBtn = null;
        target.mSettingLockScreen = null;
        this.target = null;
    }
}
