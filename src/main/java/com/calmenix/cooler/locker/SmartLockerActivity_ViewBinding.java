/*
 * Binds SmartLockerActivity's views, colours and slide string into its fields when built with the
 * activity and its root view, and wires the CPU and temperature rings to the activity's cpu() and
 * temp(). The two clicked views are kept here only so unbind() can detach their listeners. Call
 * unbind() once, after construction: it clears every view field on the target and drops the
 * target, and a second call throws.
 */
package com.calmenix.cooler.locker;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmenix.cooler.R;
import com.calmenix.cooler.ui.widget.CircularProgressBar;
import com.calmenix.cooler.ui.widget.FlickerButton;
import com.romainpiel.shimmer.ShimmerTextView;

public class SmartLockerActivity_ViewBinding<T extends SmartLockerActivity> implements Unbinder {
  /**
   * Null once unbind() has run; the next unbind() tests it to throw.
   */
  protected T target;

  /**
   * Kept only so unbind() can remove the click listener set on it, as tempView is.
   */
  private View cpuView;

  private View tempView;

  public SmartLockerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The required lookups fail with the quoted description when the id is missing from the
    // layout, rather than leaving a field null.
    cpuView = Utils.findRequiredView(source, R.id.simple_locker_cup_pb, "field 'mCpuPb' and method 'cpu'");
    target.mCpuPb = Utils.castView(cpuView, R.id.simple_locker_cup_pb, "field 'mCpuPb'", CircularProgressBar.class);
    // Debounced, so a burst of taps on the ring does not call cpu() again and again; target is a
    // final parameter so the listener can reach it.
    cpuView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cpu();
      }});
    target.mCpuPbTv = Utils.findRequiredViewAsType(source, R.id.simple_locker_cup_pb_tv, "field 'mCpuPbTv'", TextView.class);
    tempView = Utils.findRequiredView(source, R.id.simple_locker_temp_pb, "field 'mTempPb' and method 'temp'");
    target.mTempPb = Utils.castView(tempView, R.id.simple_locker_temp_pb, "field 'mTempPb'", CircularProgressBar.class);
    tempView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.temp();
      }});
    target.mTempPbTv = Utils.findRequiredViewAsType(source, R.id.simple_locker_temp_pb_tv, "field 'mTempPbTv'", TextView.class);
    target.mLockerDateTv = Utils.findRequiredViewAsType(source, R.id.simple_locker_date, "field 'mLockerDateTv'", TextView.class);
    target.mLockerTimeTv = Utils.findRequiredViewAsType(source, R.id.simple_locker_time, "field 'mLockerTimeTv'", TextView.class);
    target.mAdCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.smart_locker_ad_cl, "field 'mAdCoordinatorLayout'", ScrollView.class);
    target.lockerCheckbox = Utils.findRequiredViewAsType(source, R.id.locker_checkbox, "field 'lockerCheckbox'", AppCompatCheckBox.class);
    target.mSlideMainFL = Utils.findRequiredViewAsType(source, R.id.slide_layout, "field 'mSlideMainFL'", FrameLayout.class);
    target.mAdCustomLayout = Utils.findRequiredView(source, R.id.custom_ad_layout, "field 'mAdCustomLayout'");
    target.mAdMainLl = Utils.findRequiredViewAsType(source, R.id.native_ad_unit, "field 'mAdMainLl'", FrameLayout.class);
    target.mAdInstallTv = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'mAdInstallTv'", FlickerButton.class);
    target.mUnLockTv = Utils.findRequiredViewAsType(source, R.id.unlock_tips_text, "field 'mUnLockTv'", ShimmerTextView.class);
    target.mAdPrivacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'mAdPrivacy'", ImageView.class);

    // Colours are resolved against the view's theme, so themed colour resources take the theme's
    // values.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.greenColor = Utils.getColor(res, theme, R.color.ring_green);
    target.redColor = Utils.getColor(res, theme, R.color.ring_red);
    target.yellowColor = Utils.getColor(res, theme, R.color.ring_yellow);
    target.mSlideStr = res.getString(R.string.charging_screen_slide_to_enter);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind(), which would otherwise reach the views this method already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCpuPb = null;
    target.mCpuPbTv = null;
    target.mTempPb = null;
    target.mTempPbTv = null;
    target.mLockerDateTv = null;
    target.mLockerTimeTv = null;
    target.mAdCoordinatorLayout = null;
    target.lockerCheckbox = null;
    target.mSlideMainFL = null;
    target.mAdCustomLayout = null;
    target.mAdMainLl = null;
    target.mAdInstallTv = null;
    target.mUnLockTv = null;
    target.mAdPrivacy = null;

    // Listeners are removed so the views no longer lead back to the target once it is dropped.
    cpuView.setOnClickListener(null);
    cpuView = null;
    tempView.setOnClickListener(null);
    tempView = null;

    this.target = null;
  }
}
