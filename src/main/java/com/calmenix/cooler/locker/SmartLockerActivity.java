/*
 * Shows a full-screen lock panel with CPU and temperature rings, the clock and date, a shimmering
 * slide-to-unlock hint and a single ad. initViews sets the lock-screen window flags, looks up the
 * ad views, builds the video view and picks an ad network, either from the "ad_type" intent extra
 * or from preference flags plus a random draw. It then starts battery monitoring and the hint
 * animation. Each ad loader fills the same shared ad views and switches between the custom native
 * layout and the MoPub banner. Failures chain from Appnext to DU and from DU to MoPub, and
 * onDestroy releases the SDK objects, the monitor and the animations.
 */
package com.calmenix.cooler.locker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.bumptech.glide.Glide;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.firebase.crash.FirebaseCrash;
import com.calmenix.cooler.R;
import com.calmenix.cooler.locker.base.BaseLockerActivity;
import com.calmenix.cooler.locker.base.SlideDirection;
import com.calmenix.cooler.locker.utils.BatteryMonitor;
import com.calmenix.cooler.locker.utils.BatteryStats;
import com.calmenix.cooler.locker.utils.PhoneCallReceiver;
import com.calmenix.cooler.ui.CleanActivity;
import com.calmenix.cooler.ui.LockerActivity;
import com.calmenix.cooler.ui.widget.CircularProgressBar;
import com.calmenix.cooler.ui.widget.FlickerButton;
import com.calmenix.cooler.utils.Logger;
import com.calmenix.cooler.utils.PrefsHelper;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class SmartLockerActivity extends BaseLockerActivity implements BatteryMonitor.BatteryListener {

    private static final String TAG = "SmartLockerActivity";
    /**
     * onDestroy clears this handler's pending callbacks and messages when it is set.
     */
    Handler mHandler;
    /**
     * Created by loadDuAd and kept here so the load callback can register views on it and
     * onDestroy can destroy it.
     */
    DuNativeAd mDuNativeAd;
    @BindColor(R.color.ring_green)
    int greenColor;
    @BindColor(R.color.ring_red)
    int redColor;
    @BindColor(R.color.ring_yellow)
    int yellowColor;
    @BindView(R.id.simple_locker_cup_pb)
    CircularProgressBar mCpuPb;
    @BindView(R.id.simple_locker_cup_pb_tv)
    TextView mCpuPbTv;
    @BindView(R.id.simple_locker_temp_pb)
    CircularProgressBar mTempPb;
    @BindView(R.id.simple_locker_temp_pb_tv)
    TextView mTempPbTv;
    @BindView(R.id.simple_locker_date)
    TextView mLockerDateTv;
    @BindView(R.id.simple_locker_time)
    TextView mLockerTimeTv;
    @BindView(R.id.smart_locker_ad_cl)
    ScrollView mAdCoordinatorLayout;
    @BindView(R.id.locker_checkbox)
    AppCompatCheckBox lockerCheckbox;
    @BindView(R.id.slide_layout)
    FrameLayout mSlideMainFL;
    @BindString(R.string.charging_screen_slide_to_enter)
    String mSlideStr;
    @BindView(R.id.custom_ad_layout)
    View mAdCustomLayout;
    /**
     * Built in code by initVideoView rather than inflated. An Appnext video ad moves it into
     * R.id.video_container.
     */
    private VideoView mAdVideoView;
    /**
     * Captured in onPrepared so the unmute button can raise the volume of a video that is already
     * playing. It stays null until a video has been prepared.
     */
    private MediaPlayer mMediaPlayer;
    @BindView(R.id.native_ad_unit)
    FrameLayout mAdMainLl;
    private ImageView mAdIconIv;
    private TextView mAdTitleTv;
    private MediaView mAdMediaView;
    private ImageView mAdImagesIv;
    private TextView mAdBodyTv;
    @BindView(R.id.native_ad_call_to_action)
    FlickerButton mAdInstallTv;
    @BindView(R.id.unlock_tips_text)
    ShimmerTextView mUnLockTv;
    private LinearLayout mBatteryDragLayout;
    private Shimmer mShimmerAnimator;
    @BindView(R.id.privacy)
    ImageView mAdPrivacy;
    private MoPubView mMoPubView;
    /**
     * Working copy of the "succeed_times" preference. Each successful DU load lowers it by one
     * while it is above 1.
     */
    private int mSucceedTimes;
    private boolean mDestroyed;
    private boolean[] mLoadedFlags = new boolean[4];
    private NativeAd mFbNativeAd;
    private AppnextAd mAppnextAd;
    private AppnextAPI mAppnextApi;
    /**
     * Candidate sources gathered by pickAndLoadAd. It is appended to, not reset there, so
     * initViews clears it before the pick.
     */
    private List<AdSource> mAdOrder = new ArrayList<>();
    /**
     * Starts true and only the unmute button clears it. onPrepared reads it, so a video prepared
     * after the tap plays with sound.
     */
    private boolean mMuteOnPrepare = true;
    private int mDelayMs = 800;
    private String mSucceedTimesKey = "succeed_times";
    private BatteryMonitor mBatteryMonitor;
    private PrefsHelper mSettings;

    /**
     * Returns the first non-empty URL in the order standard, 30-second, high, high 30-second. If
     * the first three are all "", the last one is returned unchecked and may itself be empty,
     * which is why the caller tests the result with TextUtils.isEmpty. Example: "" then "v30"
     * gives "v30".
     */
    private String getPlayableVideoUrl(AppnextAd ad) {

        return !ad.getVideoUrl().equals("") ?
                ad.getVideoUrl() : !ad.getVideoUrl30Sec().equals("") ?
                ad.getVideoUrl30Sec() : !ad.getVideoUrlHigh().equals("") ?
                ad.getVideoUrlHigh() : ad.getVideoUrlHigh30Sec();
    }

    /**
     * Starts the locker only when "once_install" is true, "setting_screen" is true (default true)
     * and PhoneCallReceiver.isInCall is false. FLAG_ACTIVITY_NEW_TASK is needed because the
     * context passed in may not be an Activity. Any exception from starting is swallowed, so
     * callers never see a failure.
     */
    public static void launchIfAllowed(Context context){
        if(PrefsHelper.getInstance(context).getBoolean("once_install", false)
                && (PrefsHelper.getInstance(context).getBoolean("setting_screen", true))
                && !PhoneCallReceiver.isInCall){
            try {
                Intent intent = new Intent(context, SmartLockerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The listeners report to mAppnextApi and mAppnextAd. Only loadAppnextAd sets those fields,
     * and only it gives the view a URI, so these callbacks run only for an Appnext video ad.
     */
    private void initVideoView() {

        mAdVideoView = new VideoView(this);
        mAdVideoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mAdVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // On prepare, the video is muted unless unmute was already tapped, and playback
                // starts at once. The start and completion are then reported to Appnext.
                if (mp != null) {

                    mMediaPlayer = mp;
                    if (mMuteOnPrepare) {
                        mp.setVolume(0f, 0f);
                    }
                    mp.start();
                    mAppnextApi.videoStarted(mAppnextAd);

                }
            }
        });

        mAdVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                mAppnextApi.videoEnded(mAppnextAd);
            }
        });
    }

    /**
     * In an English locale, every enabled source (each flag defaults to true) goes into mAdOrder
     * and one is drawn uniformly. Example: all three enabled gives nextInt(3), and a draw of 1
     * loads Appnext. In other locales, an enabled Appnext flag loads DU directly. Otherwise the
     * draw is between MoPub and DU only. An empty list loads DU in both branches.
     */
    private void pickAndLoadAd() {

        PrefsHelper prefs = PrefsHelper.getInstance(getApplicationContext());
        boolean isOpenMoPubAd = prefs.getBoolean("mopub_ad_open", true);
        boolean isOpenAppNextAd = prefs.getBoolean("appnext_ad_open", true);
        boolean isDuAd = prefs.getBoolean("ad_du_open", true);

        // Only language codes are compared, so every English region, for example en_US or en_GB,
        // takes this branch.
        if (Locale.ENGLISH.getLanguage().equals(Locale.getDefault().getLanguage())) {
            if (isOpenMoPubAd) {
                mAdOrder.add(AdSource.AD_OPEN_MOPUB);
            }
            if (isOpenAppNextAd) {
                mAdOrder.add(AdSource.AD_OPEN_APPNEXT);
            }
            if (isDuAd) {
                mAdOrder.add(AdSource.AD_DU);
            }

            Random random = new Random();
            if (mAdOrder.size() > 0) {
                int picked = random.nextInt(mAdOrder.size());
                switch (mAdOrder.get(picked)) {
                    case AD_OPEN_MOPUB:
                        loadMopubAd();
                        break;
                    case AD_OPEN_APPNEXT:
                        loadAppnextAd();
                        break;
                    case AD_DU:
                        loadDuAd();
                        break;
                }

            } else {
                loadDuAd();
            }

        } else {
            if (isOpenAppNextAd) {
                loadDuAd();
            } else {
                if (isOpenMoPubAd) {
                    mAdOrder.add(AdSource.AD_OPEN_MOPUB);
                }
                if (isDuAd) {
                    mAdOrder.add(AdSource.AD_DU);
                }

                Random random = new Random();
                if (mAdOrder.size() > 0) {
                    int picked = random.nextInt(mAdOrder.size());
                    switch (mAdOrder.get(picked)) {
                        case AD_OPEN_MOPUB:
                            loadMopubAd();
                            break;
                        case AD_OPEN_APPNEXT:
                            loadAppnextAd();
                            break;
                        case AD_DU:
                            loadDuAd();
                            break;
                    }

                } else {
                    loadDuAd();
                }
            }
        }
    }

    /**
     * Each call creates a new AppnextAPI and asks for one managed creative. onAdsLoaded uses the
     * first ad, showing its video if it has a playable URL and its wide image otherwise. onError
     * falls back to DU.
     */
    private void loadAppnextAd() {

        mAppnextApi = new AppnextAPI(getApplicationContext(), "YOUR_APPNEXT_PLACEMENT_ID");
        mAppnextApi.setAdListener(new AppnextAPI.AppnextAdListener() {
            @Override
            public void onAdsLoaded(ArrayList<AppnextAd> apps) {

                Logger.log(TAG, "onAdsLoaded" + apps.size());

                // An empty result leaves the ad area unchanged.
                if (apps.size() >= 1) {

                    mAppnextAd = apps.get(0);

                    String iconUrl = mAppnextAd.getImageURL();
                    String imageUrl = mAppnextAd.getImageURLWide();
                    String title = mAppnextAd.getAdTitle();
                    String des = mAppnextAd.getAdDescription();
                    String callToAction = mAppnextAd.getButtonText();

                    // Video branch: the MoPub banner and media view are hidden. The wide image is
                    // not loaded here, and the video view is placed into its container.
                    if (!TextUtils.isEmpty(getPlayableVideoUrl(mAppnextAd))) {

                        mAdCustomLayout.setVisibility(View.VISIBLE);
                        mMoPubView.setVisibility(View.GONE);
                        mAdMainLl.setVisibility(View.VISIBLE);
                        mAdMediaView.setVisibility(View.GONE);
                        mAdImagesIv.setVisibility(View.VISIBLE);

                        mAdTitleTv.setText(title);
                        mAdBodyTv.setText(des);
                        mAdInstallTv.setText(callToAction);

                        FrameLayout videoContainer = findViewById(R.id.video_container);
                        // A view can have only one parent, so it must be detached from its earlier
                        // container before addView, or addView throws IllegalStateException.
                        if (mAdVideoView.getParent() != null) {
                            ((ViewGroup) mAdVideoView.getParent()).removeView(mAdVideoView);
                        }
                        videoContainer.addView(mAdVideoView);
                        // Setting the URI starts preparation, and the onPrepared listener from
                        // initVideoView then starts playback.
                        mAdVideoView.setVideoURI(Uri.parse(getPlayableVideoUrl(mAppnextAd)));

                        Glide.with(getApplicationContext()).load(iconUrl).into(mAdIconIv);

                        showUnmuteButton();

                        mAdCustomLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Logger.log(TAG, "Ad Clicked");
                                mAppnextApi.adClicked(mAppnextAd);
                            }
                        });

                        // The impression is reported as soon as the views are filled, not when the
                        // video starts.
                        mAppnextApi.adImpression(mAppnextAd);
                        mAdPrivacy.setVisibility(View.VISIBLE);
                        mAdPrivacy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAppnextApi.privacyClicked(mAppnextAd);
                            }
                        });

                    } else {

                        // Static branch: the wide image goes into mAdImagesIv, and the click and
                        // impression reporting is the same as in the video branch.
                        mAdMediaView.setVisibility(View.GONE);
                        mAdImagesIv.setVisibility(View.VISIBLE);
                        mAdMainLl.setVisibility(View.VISIBLE);
                        mAdCustomLayout.setVisibility(View.VISIBLE);
                        mMoPubView.setVisibility(View.GONE);

                        mAdTitleTv.setText(title);
                        mAdBodyTv.setText(des);
                        mAdInstallTv.setText(callToAction);

                        Glide.with(getApplicationContext()).load(imageUrl).into(mAdImagesIv);
                        Glide.with(getApplicationContext()).load(iconUrl).into(mAdIconIv);

                        mAdCustomLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Logger.log(TAG, "Ad Clicked");
                                mAppnextApi.adClicked(mAppnextAd);
                            }
                        });

                        mAppnextApi.adImpression(mAppnextAd);
                        mAdPrivacy.setVisibility(View.VISIBLE);
                        mAdPrivacy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAppnextApi.privacyClicked(mAppnextAd);
                            }
                        });

                    }
                }
            }

            @Override
            public void onError(String error) {

                Logger.log(TAG, "onError" + error);
                // First step of the fallback chain, Appnext to DU.
                loadDuAd();
            }
        });

        mAppnextApi.setCreativeType("managed");
        mAppnextApi.loadAds(new AppnextAdRequest().setCount(1));
    }

    /**
     * Sets the unit and loads. The banner becomes visible only in onBannerLoaded, which also hides
     * the custom native layout. A failure is only logged, so MoPub is the end of the fallback
     * chain.
     */
    private void loadMopubAd() {

        mMoPubView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        mMoPubView.loadAd();

        mMoPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                mAdMainLl.setVisibility(View.VISIBLE);
                mAdCustomLayout.setVisibility(View.GONE);
                mMoPubView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

                Logger.log(TAG, "onBannerFailed" + errorCode);
            }

            @Override
            public void onBannerClicked(MoPubView banner) {

            }

            @Override
            public void onBannerExpanded(MoPubView banner) {

            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {

            }
        });
    }

    /**
     * The SDK may deliver the load callback off the main thread, so all view work is posted with
     * runOnUiThread. Any exception while filling views is swallowed. The title, install button and
     * image are registered as click targets inside mAdMainLl. onError falls back to MoPub.
     */
    private void loadDuAd() {

        mDuNativeAd = new DuNativeAd(SmartLockerActivity.this, 137224);
        if (mDuNativeAd != null) {
            mDuNativeAd.setMobulaAdListener(new DuAdListener() {
                @Override
                public void onAdLoaded(final DuNativeAd ad) {
                    Log.d(TAG, "onAdLoaded : " + ad.getTitle());
                    SmartLockerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                mAdMediaView.setVisibility(View.GONE);
                                mAdImagesIv.setVisibility(View.VISIBLE);
                                mAdMainLl.setVisibility(View.VISIBLE);
                                mAdCustomLayout.setVisibility(View.VISIBLE);
                                mAdTitleTv.setText(ad.getTitle());
                                mAdBodyTv.setText(ad.getShortDesc());
                                mAdInstallTv.setText(ad.getCallToAction());
                                List<View> clickableViews = new ArrayList<>();
                                clickableViews.add(mAdTitleTv);
                                clickableViews.add(mAdInstallTv);
                                clickableViews.add(mAdImagesIv);
                                mDuNativeAd.registerViewForInteraction(mAdMainLl, clickableViews);
                                Glide.with(getApplicationContext()).load(ad.getImageUrl()).into(mAdImagesIv);
                                Glide.with(getApplicationContext()).load(ad.getIconUrl()).into(mAdIconIv);
                                // Counter rule: a stored 3 becomes 2 and is written back, while a
                                // stored 1 or 0 is left unchanged.
                                mSucceedTimes = PrefsHelper.getInstance(SmartLockerActivity.this).getInt(mSucceedTimesKey, 0);
                                if (mSucceedTimes > 1) {
                                    mSucceedTimes--;
                                    PrefsHelper.getInstance(SmartLockerActivity.this).putInt(mSucceedTimesKey, mSucceedTimes);
                                }
                            } catch (Exception ignored) {
                            }

                        }
                    });
                }

                @Override
                public void onError(DuNativeAd ad, AdError error) {
                    Log.d(TAG, "onError : " + error.getErrorMessage());
                    // Second step of the fallback chain, DU to MoPub.
                    loadMopubAd();
                }

                @Override
                public void onClick(DuNativeAd ad) {

                }
            });
            mDuNativeAd.load();
        }
    }

    /**
     * Lets the window appear over the keyguard, dismiss a non-secure keyguard, and hide the status
     * bar.
     */
    private void setupLockScreenWindow() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_locker;
    }

    /**
     * "" + cpu turns the int into text. setText(int) would treat the number as a string resource
     * id.
     */
    @Override
    public void updateCpuProgress(int cpu) {

        mCpuPb.setProgress(cpu);
        mCpuPbTv.setText("" + cpu);

    }

    /**
     * Missing extras default to 0 for both level and scale before they are passed to BatteryStats.
     */
    @Override
    public void onBatteryChanged(Intent intent) {

        BatteryStats.update(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
                intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0));
    }

    @Override
    public void updateTime(String timeStr) {
        mLockerTimeTv.setText(timeStr);
    }

    /**
     * Runs the window setup first, then the view lookups. The ad loaders need initVideoView to
     * have run, because the Appnext path uses mAdVideoView.
     */
    @Override
    public void initViews() {

        mDestroyed = false;
        setupLockScreenWindow();
        // Configures the base slide layout to allow pulling back, with the slide side set to the
        // left.
        getSlideLayout().setEnablePullToBack(true);
        setSlideSide(SlideDirection.Side.LEFT);
        mAdIconIv = findViewById(R.id.native_ad_icon);
        mAdTitleTv = findViewById(R.id.native_ad_title);
        mAdTitleTv.setTextColor(Color.WHITE);
        mAdMediaView = findViewById(R.id.native_ad_media);
        mAdImagesIv = findViewById(R.id.native_ad_imges);
        mAdBodyTv = findViewById(R.id.native_ad_body);
        mAdBodyTv.setTextColor(Color.WHITE);
        mMoPubView = (MoPubView) findViewById(R.id.mopub_adview);
        initVideoView();
        Typeface typeface = Typeface.createFromAsset(getAssets(), "slide.ttf");
        mLockerTimeTv.setTypeface(typeface);

        mBatteryDragLayout = (LinearLayout) mAdCoordinatorLayout.findViewById(R.id.battery_main_drag_layout);
        // Clears candidates left from any earlier run, because pickAndLoadAd only appends.
        mAdOrder.clear();

        Intent startIntent = getIntent();
        // An "ad_type" of "an" forces Appnext and "mp" forces MoPub. Any other value, or a missing
        // or empty extra, falls back to the random pick.
        if (startIntent != null && !TextUtils.isEmpty(startIntent.getStringExtra("ad_type"))) {

            String open_ad_type = startIntent.getStringExtra("ad_type");
            if ("an".equals(open_ad_type)) {
                loadAppnextAd();

            } else if ("mp".equals(open_ad_type)) {
                loadMopubAd();

            } else {
                pickAndLoadAd();
            }

        } else {
            pickAndLoadAd();
        }

        // Registers this activity as the battery listener, and onDestroy unregisters it.
        mBatteryMonitor = new BatteryMonitor(SmartLockerActivity.this, this);

        mUnLockTv.setText(mSlideStr);
        mShimmerAnimator = new Shimmer();
        // The shimmer sweep over the unlock hint lasts 2800 ms.
        mShimmerAnimator.setDuration(2800L);
        mShimmerAnimator.start(mUnLockTv);

        mSettings = PrefsHelper.getInstance(this);
        // The checkbox mirrors "setting_screen" (default true). The listener never writes the
        // preference. A real change opens LockerActivity instead.
        lockerCheckbox.setChecked(mSettings.getBoolean("setting_screen", true));
        lockerCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // onResume's reset to the stored setting opens nothing.
                if (isChecked != mSettings.getBoolean("setting_screen", true)) {
                    Intent intent = new Intent(SmartLockerActivity.this, LockerActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void updateTemperature(int temp) {

        // Same string conversion as the CPU ring, so the value is shown as text rather than read
        // as a resource id.
        mTempPb.setProgress(temp);
        Logger.log(TAG, "receiveTemperature: " + temp);
        mTempPbTv.setText("" + temp);

    }

    @Override
    public void updateDate(String date) {

        mLockerDateTv.setText(date);
    }

    /**
     * Tapping before the video is prepared only clears mMuteOnPrepare, since mMediaPlayer is still
     * null, so onPrepared then skips muting. Tapping after it is prepared raises the volume
     * directly. Either way the button hides itself.
     */
    public void showUnmuteButton() {

        findViewById(R.id.unmute).setVisibility(View.VISIBLE);
        findViewById(R.id.unmute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mMuteOnPrepare = false;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setVolume(1f, 1f);
                }
                findViewById(R.id.unmute).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Tapping either ring, CPU or temperature, opens the cleaner.
     */
    @OnClick(R.id.simple_locker_cup_pb)
    void cpu() {

        openCleanActivity();
    }

    /**
     * Passes the stored "BATTERY_TEMPERATURE_KEY" int, default 37, as a float "temperature" extra.
     * A failure to start is reported to FirebaseCrash instead of crashing the locker.
     */
    public void openCleanActivity() {

        try {
            Intent intent = new Intent(this, CleanActivity.class);
            intent.putExtra("temperature", (float) PrefsHelper.getInstance(this).getInt("BATTERY_TEMPERATURE_KEY", 37));
            startActivity(intent);
        } catch (Exception e) {
            FirebaseCrash.report(new Exception("SmartLockerActivity line 489 openClean"));
        }
    }

    @OnClick(R.id.simple_locker_temp_pb)
    void temp() {

        openCleanActivity();
    }

    @Override
    public void closeActivity() {

        finish();
    }

    /**
     * mMoPubView, mBatteryMonitor and mShimmerAnimator are used without null checks, so this
     * relies on initViews having run. The other SDK objects are released only if they were
     * created, and super.onDestroy runs after all of them.
     */
    @Override
    protected void onDestroy() {

        mDestroyed = true;
        mMoPubView.destroy();
        if (mAppnextApi != null) {
            mAppnextApi.finish();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mBatteryMonitor.unregister(SmartLockerActivity.this);
        mShimmerAnimator.cancel();
        if (mFbNativeAd != null) {
            mFbNativeAd.destroy();
        }
        if (mAdInstallTv != null) {
            mAdInstallTv.stopFlicker();
        }
        if (mDuNativeAd != null) {
            mDuNativeAd.destroy();
        }
        super.onDestroy();
        Logger.log(TAG, "onDestroy: ");
    }

    /**
     * MENU and BACK are consumed and return true, so neither closes the locker. Every other key
     * goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
                returnValue = true;
                break;
            default:
                returnValue = super.onKeyDown(keyCode, event);
                break;
        }
        return returnValue;
    }

    /**
     * Resets the checkbox to the stored setting whenever the screen returns, for example after
     * LockerActivity changed it. The listener's comparison keeps this reset from reopening
     * LockerActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lockerCheckbox.setChecked(mSettings.getBoolean("setting_screen", true));
    }

    /**
     * Only AD_OPEN_MOPUB, AD_OPEN_APPNEXT and AD_DU are ever added to mAdOrder in this class.
     */
    enum AdSource {

        AD_OPEN_MOPUB, AD_OPEN_APPLOVIN, AD_OPEN_APPNEXT, AD_OPEN_STARTAPP, AD_DU

    }
}
