/*
 * Binds CleanActivity's seven view fields from its root view on construction; unbind() nulls them
 * and drops the target, and a second unbind() throws. No listeners are set here, so unbinding only
 * clears fields.
 */
package com.calmenix.cooler.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmenix.cooler.R;
import com.calmenix.cooler.ui.widget.RippleBackground;
import com.calmenix.cooler.ui.widget.WaveView;

public class CleanActivity_ViewBinding<T extends CleanActivity> implements Unbinder {
    protected T target;

    public CleanActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup fails with the quoted field description if the id is missing or the view is
        // of another type, so a layout change shows up at bind time.
        target.mMainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mMainTitle'", MainTitle.class);
        target.mTemperatureText = Utils.findRequiredViewAsType(source, R.id.temperature_text, "field 'mTemperatureText'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mClearButton = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'mClearButton'", Button.class);
        target.mWaveView = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'mWaveView'", WaveView.class);
        target.scanView = Utils.findRequiredViewAsType(source, R.id.scan_view, "field 'scanView'", ScanView.class);
        target.mScanAnimLayout = Utils.findRequiredViewAsType(source, R.id.scan_anim_layout, "field 'mScanAnimLayout'", RippleBackground.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mMainTitle = null;
        target.mTemperatureText = null;
        target.mRecyclerView = null;
        target.mClearButton = null;
        target.mWaveView = null;
        target.scanView = null;
        target.mScanAnimLayout = null;
        // Cleared last, so it marks the bindings as gone for the null check above.
        this.target = null;
    }
}
