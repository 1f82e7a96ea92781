/*
 * Runs a one-screen cooling sequence with timed steps. onCreate binds the views and spins the
 * blade, and a BladeShrinkRunnable posted 4 s later shrinks it, then calls showResult. showResult
 * swaps the animation layout for the result layout, starts a Facebook, then AdMob, then Du native
 * ad fallback chain, and calls refreshProcesses. Unless a scan ran in the last minute,
 * refreshProcesses lists up to 12 running packages, stops each, and queues one handler message per
 * item at 800 ms steps. Once the adapter is empty, a random temperature drop is shown and the scan
 * time is saved. Pausing finishes the screen, and onDestroy drops any queued work.
 */
package com.calmenix.cooler.share;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.firebase.crash.FirebaseCrash;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.calmenix.cooler.R;
import com.calmenix.cooler.model.ProcessInfo;
import com.calmenix.cooler.ui.widget.Switcher.FrameInterpolator;
import com.calmenix.cooler.ui.widget.Switcher.YummyTextSwitcher;
import com.calmenix.cooler.ui.widget.recycler.ProcessItemAnimator;
import com.calmenix.cooler.ui.widget.recycler.ProcessListAdapter;
import com.calmenix.cooler.utils.Analytics;
import com.calmenix.cooler.utils.PrefsHelper;
import com.calmenix.cooler.utils.ads.AdHelper;
import com.calmenix.cooler.utils.ads.AdLoadCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ShortcutActivity extends Activity {

    @BindView(R.id.native_ad_media)
    public MediaView mediaView;
    @BindView(R.id.ad_choices_container)
    public LinearLayout adChoicesContainer;
    @BindView(R.id.native_ad_call_to_action)
    public Button adButton;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.layout_anim)
    public View mLayoutAnim;

    @BindView(R.id.layout_shortcut_result)
    public FrameLayout mLayoutResult;

    @BindView(R.id.blade)
    public ImageView mBlade;
    @BindView(R.id.engin)
    public ImageView mEngin;
    @BindView(R.id.native_ad_body)
    public TextView mAdBodyTv;
    @BindView(R.id.native_ad_icon)
    public ImageView mAdIconIv;
    @BindView(R.id.native_ad_title)
    public TextView mAdTitleTv;
    @BindView(R.id.native_ad_imge)
    public ImageView mAdImage;

    @BindView(R.id.text_just_optimized)
    public TextView mTextOptimized;
    @BindView(R.id.text_unit)
    public TextView mTextUnit;
    @BindView(R.id.layout_dropped)
    public View mViewDropped;

    @BindView(R.id.view_ads_container)
    public View mlayoutAds;
    @BindView(R.id.text_cooler)
    public YummyTextSwitcher yummyTextSwitcher;

    @BindView(R.id.ad_layout)
    LinearLayout mAdLayout;
    @BindView(R.id.shortcut_relative)
    RelativeLayout mDropLayout;

    com.google.android.gms.ads.formats.NativeAd admobAd;
    View admobAdView;

    private SharedPreferences prefs;
    /**
     * Set false in onCreate and true in onDestroy; loadDuAd checks it, so a late fallback does not
     * build an ad for a finished activity.
     */
    public boolean destroyed;
    /**
     * Set by refreshProcesses and handed to the adapter; set to null once the adapter reports no
     * items left.
     */
    private ArrayList<ProcessInfo> processes;
    private ProcessListAdapter processAdapter;
    /**
     * Gap between queued item removals: the removal for index i is posted at (i + 1) * 800 ms, so
     * 12 items take 800, 1600, and so on up to 9600 ms.
     */
    private static final int REFRESH_DELAY_TIME_MS = 800;

    /**
     * Holds the stored 'succeed_times' count each time a Du ad loads; see onAdLoaded.
     */
    private int adLoadRetries;

    /**
     * Built during construction with this activity. It is posted 4 s after the spin starts, and
     * onDestroy removes it if it is still pending.
     */
    private Runnable shrinkRunnable = new BladeShrinkRunnable(this);
    /**
     * The spin set; showResult ends it before hiding the animation layout.
     */
    private AnimatorSet bladeAnimator;
    /**
     * Becomes true once the result layout is visible; until then, taps on the root view do not
     * close the screen.
     */
    private boolean resultShown = false;

    /**
     * Built with the no-argument constructor while the activity is being constructed, so its
     * messages run on the main thread's looper. Message 1 removes one process item, and message 2
     * starts a Du ad load.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // 更新数据集和UI
                        processAdapter.removeItem(1);
                        // Only after the final removal does the screen move to the drop figure.
                        // updateTemperature also stores the scan time, so a visit within the next
                        // minute skips the scan.
                        if (processAdapter.getItemCount() == 0) {
                            mAdLayout.removeView(mDropLayout);
                            // 更新温度显示
                            yummyTextSwitcher.reset();
                            updateTemperature();
                            processes = null;
                        }
                    } catch (Exception e) {
                        // Any exception in this step is reported to crash reporting instead of
                        // being thrown, and later queued messages still run.
                        FirebaseCrash.report(new Exception("ShortcutActivity bug 141 line"));
                    }
                    break;
                case 2:
                    loadDuAd();
                    break;
                default:
                    break;
            }
        }
    };

    private void loadDuAd() {
        // Last stage of the ad fallback chain, reached when the AdMob load fails. Each call
        // creates a new DuNativeAd that replaces duAd, and its results arrive in duAdListener.
        if (!destroyed) {
            duAd = new DuNativeAd(this, 137225);
            duAd.setMobulaAdListener(duAdListener);
            duAd.load();
        }
    }

    /**
     * Fills the same views used for the Facebook ad (mlayoutAds) when a Du ad arrives; errors and
     * clicks are only logged.
     */
    DuAdListener duAdListener = new DuAdListener() {
        @Override
        public void onAdLoaded(DuNativeAd ad) {
            Log.d("ShortcutActivity", "onAdLoaded : " + ad.getTitle());
            // The views are filled through runOnUiThread, so the code does not depend on the
            // thread the callback uses. Any exception while filling is swallowed, which can leave
            // the container partly filled.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mlayoutAds.setVisibility(View.VISIBLE);
                        mAdTitleTv.setText(ad.getTitle());
                        mAdBodyTv.setText(ad.getShortDesc());
                        adButton.setText(ad.getCallToAction());
                        // 下载并显示大图
                        Glide.with(getApplicationContext())
                                .load(ad.getImageUrl())
                                .into(mAdImage);
                        // 下载并显示icon
                        Glide.with(getApplicationContext())
                                .load(ad.getIconUrl())
                                .into(mAdIconIv);

                        // 注册视图以触发广告交互
                        List<View> clickViews = new ArrayList<>();
                        // Only the title, button and large image are registered as click targets
                        // for the ad.
                        clickViews.add(mAdTitleTv);
                        clickViews.add(adButton);
                        clickViews.add(mAdImage);
                        duAd.registerViewForInteraction(mlayoutAds, clickViews);

                        // After a load, the stored count is lowered by one but never below 1. A
                        // stored 3 becomes 2, while a stored 1 or 0 stays as it is and is not
                        // written back.
                        adLoadRetries = PrefsHelper.getInstance(ShortcutActivity.this).getInt(succeedTimesKey, 0);
                        if (adLoadRetries > 1) {
                            adLoadRetries--;
                            PrefsHelper.getInstance(ShortcutActivity.this).putInt(succeedTimesKey, adLoadRetries);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }

        @Override
        public void onError(DuNativeAd ad, AdError error) {
            Log.d("ShortcutActivity", "onError : " + error.getErrorMessage());
        }

        @Override
        public void onClick(DuNativeAd ad) {
            Log.d("ShortcutActivity", "onClick : " + "click ad");
        }
    };
    /**
     * Preference key read and written through PrefsHelper on each Du ad load.
     */
    private String succeedTimesKey = "succeed_times";
    private void startBladeAnimation() {

        // Rotates to 10000 degrees over 10 s, about 2.8 turns a second. The shrink is posted at 4
        // s, so the spin is always cut short, and showResult ends it after the 500 ms shrink.
        ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(mBlade, View.ROTATION, 10000.0F);
        rotateAnimation.setDuration(10000);

        bladeAnimator = new AnimatorSet();
        bladeAnimator.playTogether(rotateAnimation);
        bladeAnimator.start();

        handler.postDelayed(shrinkRunnable, 4000);
    }

    private void refreshProcesses() {
        // prefs is assigned here, before either branch, and updateTemperature depends on it, so
        // updateTemperature must run only after this method.
        prefs = getSharedPreferences("preference", Context.MODE_PRIVATE);
        // A missing timestamp reads as 0, so the first visit always scans. Example: a scan stored
        // at T and a return at T + 45 s takes the first branch, which shows the 'just optimized'
        // text and removes the drop row.
        long last = prefs.getLong("shortcut_time1", 0);
        if( System.currentTimeMillis() - last < 60000){
            //previous scan < 1 min
            mTextOptimized.setVisibility(View.VISIBLE);
            mViewDropped.setVisibility(View.GONE);
            mAdLayout.removeView(mDropLayout);
        }else{
            try{
                // 获取进程数据
                processes = getRunningProcesses(getApplicationContext());
                // 初始化Adapter
                mRecyclerView.setItemAnimator(new ProcessItemAnimator());
                processAdapter = new ProcessListAdapter(this, processes);
                mRecyclerView.setAdapter(processAdapter);
                // Lays the process items out in four columns.
                mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
                // 结束每个进程，并延时移除对应的item
                for (int i = 0; i < processes.size(); i++) {
                    killProcess(processes.get(i).packageName);
                    handler.sendEmptyMessageDelayed(1, (i + 1) * REFRESH_DELAY_TIME_MS);
                }
            }catch (Exception e){
                // A failure here only reports the exception. Any removal messages already queued
                // before it still run.
                FirebaseCrash.report(e);
            }
        }

    }

    /**
     * 更新手机温度
     */
    private void updateTemperature() {
        // Switches from the 'just optimized' text to the drop figure and saves the current time,
        // which refreshProcesses compares against on the next visit.
        mTextOptimized.setVisibility(View.GONE);
        mViewDropped.setVisibility(View.VISIBLE);
        prefs.edit().putLong("shortcut_time1", System.currentTimeMillis()).commit();

        // 随机生成降低的温度
        Random random = new Random();
        // nextInt(20) gives 0 to 19, so the drop runs from 2.0 to 3.9 in steps of 0.1; for
        // example, 13 gives 2 + 1.3 = 3.3. Rounding to tenths trims any float error.
        float temperature = 2f + random.nextInt(20) / 10f;
        float drop = Math.round(temperature * 10) / 10f;

        // An unset unit preference counts as Celsius. A drop of 1 °C is a drop of 1.8 °F.
        if (prefs.getBoolean("temperature_unit", true)) {
            yummyTextSwitcher.setFrameInterpolator(new FrameInterpolator(0f, drop));
            mTextUnit.setText("C");
        } else {
            // A 3.3 drop becomes about 5.94 here, passed on without rounding.
            yummyTextSwitcher.setFrameInterpolator(new FrameInterpolator(0f, drop * 1.8f));
            mTextUnit.setText("F");
        }
    }

    /**
     * Kept so onDestroy can destroy it.
     */
    private NativeAd facebookAd;

    private void loadFacebookAd() {
        // First stage of the fallback chain: the placement id is looked up under
        // 'ad_shortcut_result'. A load fills mlayoutAds, and an error moves on to loadAdmobAd.
        String adUnitId = AdHelper.getPlacementId(ShortcutActivity.this, "ad_shortcut_result");
        facebookAd = new NativeAd(ShortcutActivity.this, adUnitId);
        facebookAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                mlayoutAds.setVisibility(View.VISIBLE);
                NativeAd.downloadAndDisplayImage(facebookAd.getAdIcon(), mAdIconIv);
                mAdTitleTv.setText(facebookAd.getAdTitle());
                mediaView.setNativeAd(facebookAd);

                // 设置mediaView 根据设备屏幕自动设置大小
                Display display = getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                // The media view takes two sevenths of the display height, computed left to right:
                // 1920 px gives 3840 / 7 = 548 px after integer division.
                mediaView.getLayoutParams().height = point.y * 2/7;

                mAdBodyTv.setText(facebookAd.getAdBody());
                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(ShortcutActivity.this, facebookAd, true);
                // A new AdChoices view is added to the container on each load.
                adChoicesContainer.addView(adChoicesView);
                adButton.setText(facebookAd.getAdCallToAction());
                facebookAd.registerViewForInteraction(mlayoutAds);
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                // Facebook 广告加载失败，加载admob广告
                loadAdmobAd();
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });
        // 发起广告请求
        facebookAd.loadAd();
    }

    private void loadAdmobAd() {
        // Second stage. On success it hides the shared container and inserts its own view at index
        // 2 of mAdLayout, which needs at least two children there at that moment, or addView
        // throws. On failure it moves on to the Du ad.
        AdHelper.loadAdmobNativeAd(this, true, true,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdLoadCallback() {
                    @Override
                    public void onNativeAdLoaded(com.google.android.gms.ads.formats.NativeAd ad) {
                        //选择需要加载的admob广告并展示
                        Log.d("ShortcutActivity", "onNativeAdLoaded: load admob advance ad");
                        mlayoutAds.setVisibility(View.GONE);
                        admobAd = ad;
                        admobAdView = AdHelper.createAdmobAdView(ShortcutActivity.this, admobAd);
                        AdHelper.populateAdmobAdView(admobAdView, admobAd);
                        mAdLayout.addView(admobAdView, 2);
                    }
                    @Override
                    public void onAdFailed() {
                        // admob 获取失败，加载备用广告
                        loadDuAd();
                    }
                });
    }
    /**
     * Set in onCreate; killProcess calls through it.
     */
    ActivityManager activityManager = null;

    public void showResult(){
        // Ad loading starts first. The try then keeps a failure in the layout swap from skipping
        // the process scan that follows. end() jumps the spin to its final angle at once.
        loadFacebookAd();
        try{
            if(bladeAnimator != null)
                bladeAnimator.end();
            mLayoutAnim.setVisibility(View.GONE);
            mLayoutResult.setVisibility(View.VISIBLE);
            resultShown = true;
        }catch (Exception e){
            FirebaseCrash.report(new Exception("ShortcutActivity bug 316 line"));
        }
        refreshProcesses();

    }

    public void killProcess(String packageName) {
        // 去掉冒号之后的部分
        String pkgName = packageName;
        if ((pkgName.indexOf(":")) != -1) {
            String[] strs = pkgName.split(":");
            pkgName = strs[0];
        }
        try{
            activityManager.killBackgroundProcesses(pkgName);
            Runtime.getRuntime().exec("am force-stop " + pkgName);
            Method method = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
            method.setAccessible(true);
            method.invoke(activityManager, pkgName);

        }catch(Exception e){

        }
    }

    /**
     * Builds at most 12 entries from one of three sources, chosen by SDK level: above 23, the
     * running services; 21 to 23, the AndroidProcesses library's app processes; below 21, each
     * package of every running app process. An entry is added only if its name resolves to an
     * installed application label, and a failed lookup skips it silently. Items past 12 are still
     * resolved but thrown away.
     */
    public ArrayList<ProcessInfo> getRunningProcesses(Context mContext) {
        ArrayList<ProcessInfo> result = new ArrayList<ProcessInfo>();
        if(Build.VERSION.SDK_INT > 23){
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
            if(services == null || services.size() == 0){
                return result;
            }
            Iterator<ActivityManager.RunningServiceInfo> iterator = services.iterator();
            Random random = new Random();
            while (iterator.hasNext()) {
                ProcessInfo processInfo = new ProcessInfo();
                ActivityManager.RunningServiceInfo appProcess = iterator.next();
                try{
                    processInfo.appName = (String) mContext.getPackageManager().getApplicationInfo(appProcess.process, 0).loadLabel(mContext.getPackageManager());
                    processInfo.packageName = appProcess.process;
                    // On this path and the pre-21 path, cpuUsage is a random 0 to 14.
                    processInfo.cpuUsage = random.nextInt(15);
                    if (result.size() < 12) {
                        result.add(processInfo);
                    }
                }catch(Exception e){

                }
            }
        }else if(Build.VERSION.SDK_INT>=21){
            List<AndroidAppProcess> processes = com.jaredrummler.android.processes.AndroidProcesses.getRunningAppProcesses();
            for(int i =0;i<processes.size();i++){
                ProcessInfo processInfo = new ProcessInfo();
                try{
                    processInfo.appName = (String) mContext.getPackageManager().getApplicationInfo(processes.get(i).getPackageName(), 0).loadLabel(mContext.getPackageManager());
                    processInfo.packageName = processes.get(i).getPackageName();
                    // cpuUsage is the integer before the first ':' in the cpu cgroup's text. If
                    // that does not parse, the catch skips the entry.
                    processInfo.cpuUsage = Integer.parseInt(processes.get(i).cgroup().getGroup("cpu").toString().split(":")[0]);
                    if (result.size() < 12) {
                        result.add(processInfo);
                    }
                }catch (Exception e){

                }

            }
        }else{
            ActivityManager manager = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
            Random random = new Random();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo runningAppProcess = iterator.next();
                String[] packages = runningAppProcess.pkgList;
                // A process can hold several packages, and each becomes its own entry, so a
                // package found in two processes appears twice.
                for (String s : packages) {
                    ProcessInfo processInfo = new ProcessInfo();
                    try{
                        processInfo.appName = (String) mContext.getPackageManager().getApplicationInfo(s, 0).loadLabel(mContext.getPackageManager());
                        processInfo.packageName = s;
                        processInfo.cpuUsage = random.nextInt(15);
                        if (result.size() < 12) {
                            result.add(processInfo);
                        }
                    }catch(Exception e){

                    }



                }
            }
        }
        return result;
    }
    /**
     * Close button: finishes in any state, even mid-animation.
     */
    @OnClick(R.id.btn_close)
    public void close() {
        finish();
    }

    @OnClick(R.id.rootView)
    public void hide() {
        // Backdrop taps close the screen only after the result is shown, so the animation cannot
        // be dismissed this way.
        if(resultShown)
            finish();
    }

    /**
     * Giving the result layout a click handler makes taps on it land here and do nothing.
     */
    @OnClick(R.id.layout_shortcut_result)
    public void ignore() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_shortcut);
        // Views are bound before anything touches them. activityManager must be set before
        // killProcess runs, and startBladeAnimation sets off the whole timed sequence.
        ButterKnife.bind(this);
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // 设置onDestroy标记
        destroyed = false;
        Analytics.logEvent("shortcut_visit");

        startBladeAnimation();




    }

    /**
     * super is not called, so no view state is saved and a recreated activity starts from scratch.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // 不保存实例状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (handler != null) {
            // Passing null removes every queued callback and message. This covers a pending shrink
            // and any queued item removals, so none reach the views after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        if (facebookAd != null) {
            facebookAd.destroy();
        }
    }

    /**
     * Current Du ad, replaced by each loadDuAd call; the listener uses it to register click views.
     */
    DuNativeAd duAd;


    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as switching apps or the screen turning off, finishes the activity, so
        // the sequence is never resumed.
        finish();
    }

}
