/*
 * Connects ShortcutActivity's fields and click handlers to the views of its layout, and later
 * clears them. The constructor looks up each required id in the source view, casts it, and stores
 * it in the target. It also attaches debounced listeners that call close, hide and ignore, and
 * unbind nulls those same fields and listeners. unbind works once; a second call finds the target
 * cleared and throws.
 */
package com.calmenix.cooler.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.ads.MediaView;
import com.calmenix.cooler.R;
import com.calmenix.cooler.ui.widget.Switcher.YummyTextSwitcher;

public class ShortcutActivity_ViewBinding<T extends ShortcutActivity> implements Unbinder {
  protected T target;

  /**
   * The three views given listeners are kept so unbind can detach them.
   */
  private View resultLayoutView;

  private View closeView;

  private View rootView;

  public ShortcutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view has another type, naming the
    // quoted field. A layout lacking any of these views therefore fails at bind time, not on first
    // use.
    target.mAdBodyTv = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'mAdBodyTv'", TextView.class);
    target.adButton = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'adButton'", Button.class);
    target.adChoicesContainer = Utils.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'adChoicesContainer'", LinearLayout.class);
    target.mAdIconIv = Utils.findRequiredViewAsType(source, R.id.native_ad_icon, "field 'mAdIconIv'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mAdTitleTv = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'mAdTitleTv'", TextView.class);
    target.mBlade = Utils.findRequiredViewAsType(source, R.id.blade, "field 'mBlade'", ImageView.class);
    target.mEngin = Utils.findRequiredViewAsType(source, R.id.engin, "field 'mEngin'", ImageView.class);
    target.mAdImage = Utils.findRequiredViewAsType(source, R.id.native_ad_imge, "field 'mAdImage'", ImageView.class);
    target.mLayoutAnim = Utils.findRequiredView(source, R.id.layout_anim, "field 'mLayoutAnim'");
    // The result layout is found once as a plain View and then cast for the field, because the
    // same view also gets the ignore listener.
    resultLayoutView = Utils.findRequiredView(source, R.id.layout_shortcut_result, "field 'mLayoutResult' and method 'ignore'");
    target.mLayoutResult = Utils.castView(resultLayoutView, R.id.layout_shortcut_result, "field 'mLayoutResult'", FrameLayout.class);
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // rapid taps call the handler once.
    resultLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ignore();
      }});
    target.mTextOptimized = Utils.findRequiredViewAsType(source, R.id.text_just_optimized, "field 'mTextOptimized'", TextView.class);
    target.mTextUnit = Utils.findRequiredViewAsType(source, R.id.text_unit, "field 'mTextUnit'", TextView.class);
    target.mViewDropped = Utils.findRequiredView(source, R.id.layout_dropped, "field 'mViewDropped'");
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.native_ad_media, "field 'mediaView'", MediaView.class);
    target.mlayoutAds = Utils.findRequiredView(source, R.id.view_ads_container, "field 'mlayoutAds'");
    target.yummyTextSwitcher = Utils.findRequiredViewAsType(source, R.id.text_cooler, "field 'yummyTextSwitcher'", YummyTextSwitcher.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", LinearLayout.class);
    target.mDropLayout = Utils.findRequiredViewAsType(source, R.id.shortcut_relative, "field 'mDropLayout'", RelativeLayout.class);
    // Only methods use these two views, so they are kept here and not stored in the target.
    closeView = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }});
    rootView = Utils.findRequiredView(source, R.id.rootView, "method 'hide'");
    rootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hide();
      }});
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAdBodyTv = null;
    target.adButton = null;
    target.adChoicesContainer = null;
    target.mAdIconIv = null;
    target.mRecyclerView = null;
    target.mAdTitleTv = null;
    target.mBlade = null;
    target.mEngin = null;
    target.mAdImage = null;
    target.mLayoutAnim = null;
    target.mLayoutResult = null;
    target.mTextOptimized = null;
    target.mTextUnit = null;
    target.mViewDropped = null;
    target.mediaView = null;
    target.mlayoutAds = null;
    target.yummyTextSwitcher = null;
    target.mAdLayout = null;
    target.mDropLayout = null;

    // Detaching the listeners means these views no longer hold the anonymous classes that
    // reference the target activity.
    resultLayoutView.setOnClickListener(null);
    resultLayoutView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    rootView.setOnClickListener(null);
    rootView = null;

    // Clearing target marks this binding as used up for the check at the top of unbind.
    this.target = null;
  }
}
