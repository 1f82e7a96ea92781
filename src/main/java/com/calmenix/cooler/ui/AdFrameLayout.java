/*
 * Displays one native ad in a fixed inflated layout. Each constructor inflates the layout into
 * this frame and caches its child views. bindAd then fills the title, body and call-to-action
 * text, loads the icon and cover images with Glide, refreshes the ad-choices badge, and registers
 * the frame for ad clicks. bindAd must run after construction, and a null ad leaves the views as
 * they are.
 */
package com.calmenix.cooler.ui;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.calmenix.cooler.R;

import java.util.ArrayList;
import java.util.List;

public class AdFrameLayout extends FrameLayout {
    private ImageView adIcon;
    private ImageView adImage;
    private TextView adTitle;
    private TextView adBody;
    private TextView callToAction;
    private FrameLayout adChoicesContainer;

    public AdFrameLayout(Context context) {
        super(context);
        inflateLayout(context);
    }

    public AdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public AdFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this frame and
        // findViewById in bindViews can find them.
        inflater.inflate(R.layout.ad_gift_layout, this, true);
        bindViews();
    }

    public void bindViews() {
        adIcon = (ImageView) findViewById(R.id.native_ad_icon);
        adImage = (ImageView) findViewById(R.id.native_ad_img);
        adTitle = (TextView) findViewById(R.id.native_ad_title);
        adBody = (TextView) findViewById(R.id.native_ad_body);
        callToAction = (TextView) findViewById(R.id.native_ad_call_to_action);
        adChoicesContainer = (FrameLayout) findViewById(R.id.ad_choices_container);
    }

    public void bindAd(NativeAd nativeAd) {
        // A null ad is ignored, leaving any previously bound content on screen.
        if (nativeAd != null) {
            adTitle.setText(nativeAd.getAdTitle());
            adBody.setText(nativeAd.getAdBody());
            NativeAd.Image adIconImg = nativeAd.getAdIcon();
            NativeAd.Image adImageImg = nativeAd.getAdCoverImage();
            callToAction.setText(nativeAd.getAdCallToAction());

            AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
            // Cleared first so that binding another ad replaces the ad-choices badge rather than
            // stacking a second one.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adChoicesView);

            // Loading through the application context keeps these image requests from being tied
            // to the hosting activity's lifecycle.
            Glide.with(getContext().getApplicationContext()).load(adIconImg.getUrl()).into(adIcon);
            Glide.with(getContext().getApplicationContext()).load(adImageImg.getUrl()).into(adImage);
            // Only the title, call-to-action, icon and body respond to clicks; the cover image is
            // left out.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adTitle);
            clickableViews.add(callToAction);
            clickableViews.add(adIcon);
            clickableViews.add(adBody);

            nativeAd.registerViewForInteraction(this, clickableViews);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }
}
