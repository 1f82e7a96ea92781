/*
 * Shows a screen with a live temperature, CPU usage and memory usage, and opens the cleaning,
 * cool-result, lock-screen, help and ad pages. A background MonitorRunnable blends the battery
 * temperature captured by BatteryReceiver with a sensor reading and adds a slow up or down drift.
 * It passes that value and the CPU usage to updateSensorValues, which posts message 1 to
 * UpdateHandler on the main thread. The handler formats the temperature with a unit drawable,
 * recolours the labels against a 40 degree Celsius threshold, and every few messages calls
 * showNewestData to animate the usage bars. onCreate binds views and builds animators before the
 * thread starts; onDestroy stops the thread, unregisters the receiver and drops queued messages.
 */
package com.calmenix.cooler;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crash.FirebaseCrash;
import com.calmenix.cooler.service.ControlService;
import com.calmenix.cooler.ui.ChartView;
import com.calmenix.cooler.ui.CleanActivity;
import com.calmenix.cooler.ui.CoolResultActivity;
import com.calmenix.cooler.ui.HelpWeb;
import com.calmenix.cooler.ui.LockerActivity;
import com.calmenix.cooler.ui.MainTitle;
import com.calmenix.cooler.ui.SettingMenuView;
import com.calmenix.cooler.ui.widget.MagicProgressBar;
import com.calmenix.cooler.utils.DeviceUtil;
import com.calmenix.cooler.utils.Analytics;
import com.calmenix.cooler.utils.DebouncedClickListener;
import com.calmenix.cooler.utils.Logger;
import com.calmenix.cooler.utils.PrefsHelper;
import com.calmenix.cooler.utils.cpu.CpuTemperatureReader;
import com.calmenix.cooler.windowmanager.NetworkChecker;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class CPUActivity extends AppCompatActivity {
    @BindColor(R.color.main_page_detect_overheating_btn_text_color_blue)
    int blue;
    @BindView(R.id.btn_detect_overheating)
    Button mClearBtn;
    @BindView(R.id.text_cpu_rate)
    TextView mCpuRate;
    @BindView(R.id.text_memory_rate)
    TextView mMemoryRate;
    @BindView(R.id.setting_lock_screen)
    LinearLayout mSettingLockScreen;
    @BindView(R.id.cpu_temperature)
    TextView mTemperature;

    /**
     * Registered in onCreate for both BATTERY_CHANGED and SCREEN_OFF; only battery changes are
     * handled, and SCREEN_OFF falls through to the empty default.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "android.intent.action.BATTERY_CHANGED":
                    try {
                        // A missing extra or a failed cast throws into the empty catch, so
                        // batteryTemperature keeps its previous value, which is 0 before the first
                        // successful reading; the division is integer division, so a reported 367
                        // becomes 36.
                        Bundle extras = intent.getExtras();
                        System.out.println("\u6211\u5728\u8fd0\u884c");
                        // Battery temperature is reported in tenths of a degree
                        CPUActivity.this.batteryTemperature = (Integer) extras.get("temperature") / 10;
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bound to the thread that creates it in the activity constructor; message 1, sent by
     * updateSensorValues, is the only case it handles.
     */
    class UpdateHandler extends Handler {
        UpdateHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The unit preference is read again on every message, so a unit change shows
                    // up on the next sample and overwrites the value set in onCreate.
                    CPUActivity.this.fahrenheit = !PrefsHelper.getInstance(CPUActivity.this).getBoolean("temperature_unit", true);
                    // The value returned by the chart, not temperature itself, is what gets
                    // formatted and compared below.
                    CPUActivity.this.temperatureValue = mCPUPathView.updateTemperature(CPUActivity.this.temperature, fahrenheit);
                    Spannable temperature;
                    Drawable drawable;
                    if (fahrenheit) {
                        // The 40 degree threshold goes through the same helper as the reading, so
                        // both sides of the comparison are in the same unit.
                        CPUActivity.this.temperatureThreshold = DeviceUtil.celsiusToFahrenheit(40.0f);
                        CPUActivity.this.temperatureValue = DeviceUtil.celsiusToFahrenheit(CPUActivity.this.temperatureValue);
                        // The text is the number followed by exactly one unit letter; both spans
                        // below rely on that last character being the unit.
                        temperature = new SpannableString(CPUActivity.this.temperatureValue + "F");
                        drawable = CPUActivity.this.getResources().getDrawable(R.drawable.temperature_oval_f);
                    } else {
                        CPUActivity.this.temperatureThreshold = 40.0f;
                        temperature = new SpannableString(CPUActivity.this.temperatureValue + "c");
                        drawable = CPUActivity.this.getResources().getDrawable(R.drawable.temperature_oval);
                    }
                    // Only a reading strictly above the threshold switches to the warning colour
                    // and the cool-down button text; a reading equal to the threshold counts as
                    // normal.
                    if (CPUActivity.this.temperatureValue > CPUActivity.this.temperatureThreshold) {
                        CPUActivity.this.mTemperature.setTextColor(CPUActivity.this.warning_red);
                        CPUActivity.this.mTemperatureText.setTextColor(CPUActivity.this.white_70);
                        CPUActivity.this.mTemperatureText.setText(R.string.cpu_main_unnormal_des);
                        CPUActivity.this.mClearBtn.setText(R.string.cpu_cool_down_button_msg);
                        CPUActivity.this.mClearBtn.setTextColor(CPUActivity.this.white);
                    } else {
                        CPUActivity.this.mTemperature.setTextColor(CPUActivity.this.white);
                        CPUActivity.this.mTemperatureText.setTextColor(CPUActivity.this.white_70);
                        CPUActivity.this.mTemperatureText.setText(R.string.cpu_main_normal_des);
                        CPUActivity.this.mClearBtn.setText(R.string.main_page_detect_overheating_btn);
                        CPUActivity.this.mClearBtn.setTextColor(CPUActivity.this.white);
                    }
                    // Styles only the number: for "36.5c" the length is 5, so the range [0,4)
                    // leaves out the unit letter that the image span covers.
                    temperature.setSpan(new TextAppearanceSpan(CPUActivity.this, R.style.temperature_text), 0, temperature.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // ImageSpan draws the drawable at its bounds, so the bounds are set to the
                    // intrinsic size before the span is attached.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    // This replaces the unit letter with the oval drawable. For "36.5c" the number
                    // is 4 characters long, so the span is [4,5).
                    temperature.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), (CPUActivity.this.temperatureValue + "").length(), (CPUActivity.this.temperatureValue + "").length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    CPUActivity.this.mTemperature.setText(temperature);
                    // Refresh the usage bars only on every fourth update
                    if (CPUActivity.this.sampleCounter > 2) {
                        CPUActivity.this.showNewestData();
                        CPUActivity.this.sampleCounter = 0;
                        // Returning here skips the increment, so the counter stays at 0 after a
                        // refresh.
                        return;
                    }
                    CPUActivity.this.sampleCounter = CPUActivity.this.sampleCounter + 1;
                default:
            }
        }
    }

    /**
     * Loops until onDestroy sets stopped or interrupts the thread; each pass builds one target
     * temperature and sends it with the CPU usage through updateSensorValues.
     */
    class MonitorRunnable implements Runnable {
        MonitorRunnable() {
        }

        @Override
        public void run() {
            while (!CPUActivity.this.stopped) {
                if (worker.isInterrupted()) {
                    return;
                }
                try {
                    // For a battery temperature of 35 and a sensor value of 50, the blend below
                    // gives 0.7*35 + 0.3*50 = 39.5; a sensor value of 0 or less is replaced by 30,
                    // giving 33.5.
                    double targetTemp = temperatureReader.readTemperature();
                    // When the temperature_exception flag is set, the sensor reading is ignored
                    // and the battery temperature is used on its own.
                    if (PrefsHelper.getInstance(CPUActivity.this).getBoolean("temperature_exception", false)) {
                        CPUActivity.this.targetTemperature = CPUActivity.this.batteryTemperature + CPUActivity.this.random.nextInt(1);
                    } else {
                        // Blend the battery temperature with the sensor reading, falling back to 30 degrees
                        CPUActivity.this.targetTemperature = (float) (0.7d * CPUActivity.this.batteryTemperature + 0.3d * (targetTemp <= 0.0d ? 30.0d : targetTemp));
                    }
                    // Pick a new drift direction every ten samples; keep decreasing for 30s after a cool-down
                    if (CPUActivity.this.countdown <= 0) {
                        // For 30 seconds after the cool_start timestamp the drift is forced
                        // downward; a missing timestamp defaults to 0, so the elapsed time is very
                        // large and the random choice applies.
                        if (30 - ((System.currentTimeMillis() - PrefsHelper.getInstance(CPUActivity.this).getLong("cool_start", 0L)) / 1000) > 0) {
                            CPUActivity.this.state = CoolState.DECREASE;
                        } else if (CPUActivity.this.random.nextBoolean()) {
                            CPUActivity.this.state = CoolState.DECREASE;
                        } else {
                            CPUActivity.this.state = CoolState.INCREASE;
                        }
                        // Each direction lasts ten passes: countdown runs from 10 down to 1 before
                        // the next choice.
                        CPUActivity.this.countdown = 10;
                    }
                    if (CPUActivity.this.state == CoolState.DECREASE) {
                        // The offset grows each pass, so countdown 10, 9 ... 1 gives 0, 0.3 ...
                        // 2.7 degrees; it is applied to the freshly blended value each time, not
                        // added up across passes.
                        CPUActivity.this.targetTemperature = (float) (CPUActivity.this.targetTemperature - (10 - CPUActivity.this.countdown) * 0.3d);
                    } else {
                        CPUActivity.this.targetTemperature = (float) (CPUActivity.this.targetTemperature + (10 - CPUActivity.this.countdown) * 0.3d);
                    }
                    CPUActivity.this.countdown = CPUActivity.this.countdown - 1;
                    CPUActivity.this.cpuUsage = DeviceUtil.getCpuUsage();
                    // Rounds to one decimal: 39.47 becomes round(394.7) / 10 = 39.5.
                    CPUActivity.this.targetTemperature = Math.round(10.0f * CPUActivity.this.targetTemperature) / 10.0f;
                    CPUActivity.this.updateSensorValues(CPUActivity.this.targetTemperature, CPUActivity.this.cpuUsage);
                } catch (Exception e) {
                    // Any exception ends the loop for good; the thread returns and no more updates
                    // are posted.
                    FirebaseCrash.report(new Exception("ControlService bug 253 line "));
                    return;
                }
            }
        }
    }

    /**
     * The animator is built with ofInt in setupAnimators, so the animated value is always an
     * Integer and is shown with a percent sign.
     */
    class CpuRateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        CpuRateUpdateListener() {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (Integer) animation.getAnimatedValue();
            CPUActivity.this.mCpuRate.setText(value + "%");
        }
    }

    /**
     * Works the same way as CpuRateUpdateListener, but for the memory label.
     */
    class MemoryRateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        MemoryRateUpdateListener() {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (Integer) animation.getAnimatedValue();
            CPUActivity.this.mMemoryRate.setText(value + "%");
        }
    }

    /**
     * START is only the initial value: countdown starts at 0, so the first monitor pass replaces
     * it with INCREASE or DECREASE.
     */
    enum CoolState {
        STOP,
        START,
        INCREASE,
        DECREASE,
        INSPECT
    }

    @BindColor(R.color.white)
    int white;
    @BindColor(R.color.white_70)
    int white_70;
    @BindColor(R.color.main_page_warning_red)
    int warning_red;
    @BindView(R.id.beizer)
    ChartView mCPUPathView;
    @BindView(R.id.main_title)
    MainTitle mMainTitle;
    @BindView(R.id.probar_cpu)
    MagicProgressBar mProbarCpu;
    @BindView(R.id.probar_memory)
    MagicProgressBar mProbarMemory;
    @BindView(R.id.setting_menu)
    SettingMenuView mSettingMenu;
    @BindView(R.id.setting_warn)
    View mSettingWarn;
    @BindView(R.id.temperature_text)
    TextView mTemperatureText;
    /**
     * Counts messages since the last bar refresh; only UpdateHandler reads and resets it.
     */
    int sampleCounter;
    /**
     * Latest temperature from the worker, written in updateSensorValues and also passed to
     * CleanActivity as an extra.
     */
    private float temperature;
    /**
     * Start values for the next count-up animations; after each refresh they hold the percentage
     * last shown, so 34 and 60 apply only to the first refresh.
     */
    private int cpuAnimStart;
    private int memoryAnimStart;
    private Handler handler;
    private BatteryReceiver batteryReceiver;
    private CoolState state;
    private Runnable workerRunnable;
    /**
     * Created once in startMonitorThread; MonitorRunnable checks its interrupt flag on each pass.
     */
    Thread worker;
    /**
     * Whole degrees from the last battery broadcast; written on the main thread and read by the
     * worker.
     */
    private int batteryTemperature;
    /**
     * Passes left before the drift direction is chosen again; a value of 0 forces a choice on the
     * next pass.
     */
    private int countdown;
    private Random random;
    /**
     * Set by onDestroy to end the worker loop.
     */
    private boolean stopped;
    CpuTemperatureReader temperatureReader;
    private PrefsHelper prefs;
    private ValueAnimator cpuAnimator;
    private ValueAnimator memoryAnimator;
    /**
     * Working value of the worker loop: blended, drifted and then rounded on each pass.
     */
    private float targetTemperature;
    /**
     * Last whole memory percentage shown, so the label animation can be skipped when it has not
     * changed.
     */
    private int memoryPercent;
    /**
     * Stored as a fraction: showNewestData multiplies it by 100 for the label and passes it
     * unscaled to the progress bar.
     */
    private float cpuUsage;
    private boolean fahrenheit;
    /**
     * Displayed temperature in the chosen unit, compared against temperatureThreshold.
     */
    private float temperatureValue;
    private float temperatureThreshold;

    /**
     * The handler is created here, before onCreate, so it posts to the thread that constructs the
     * activity.
     */
    public CPUActivity() {
        this.sampleCounter = 3;
        this.cpuAnimStart = 34;
        this.memoryAnimStart = 60;
        this.handler = new UpdateHandler();
        this.state = CoolState.START;
        this.countdown = 0;
        this.random = new Random();
        this.stopped = false;
    }

    /**
     * Stores whether the resolved country code is in a fixed list as the developed_country
     * preference; any exception leaves the preference unchanged. It needs prefs to be set, which
     * onCreate does first.
     */
    private void checkDevelopedCountry() {
        try {
            String country = DeviceUtil.getCountryCode(getApplicationContext());
            // An empty code from DeviceUtil falls back to the default locale's country.
            if (country.isEmpty()) {
                country = Locale.getDefault().getCountry();
            }
            if (country.equals("US") || Locale.getDefault().getCountry().equals("AU") || Locale.getDefault().getCountry().equals("CH") || Locale.getDefault().getCountry().equals("NO") || Locale.getDefault().getCountry().equals("FI") || Locale.getDefault().getCountry().equals("SE") || Locale.getDefault().getCountry().equals("NL") || Locale.getDefault().getCountry().equals("KR") || Locale.getDefault().getCountry().equals("AT") || Locale.getDefault().getCountry().equals("IS") || Locale.getDefault().getCountry().equals("DK") || Locale.getDefault().getCountry().equals("EE") || Locale.getDefault().getCountry().equals("IE") || Locale.getDefault().getCountry().equals("IL") || Locale.getDefault().getCountry().equals("BE") || Locale.getDefault().getCountry().equals("FR") || Locale.getDefault().getCountry().equals("GB") || Locale.getDefault().getCountry().equals("JP") || Locale.getDefault().getCountry().equals("CA") || Locale.getDefault().getCountry().equals("NZ") || Locale.getDefault().getCountry().equals("DE") || Locale.getDefault().getCountry().equals("IE")) {
                this.prefs.putBoolean("developed_country", true);
            } else {
                this.prefs.putBoolean("developed_country", false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Exactly one of the two entries is shown; the warning entry is the default.
     */
    private void updateSettingVisibility() {
        if (this.prefs.getBoolean("setting_screen", true)) {
            this.mSettingWarn.setVisibility(View.VISIBLE);
            this.mSettingLockScreen.setVisibility(View.GONE);
            return;
        }
        this.mSettingWarn.setVisibility(View.GONE);
        this.mSettingLockScreen.setVisibility(View.VISIBLE);
    }

    /**
     * setIntValues in showNewestData replaces the 0-to-start ranges before each start; only the
     * listeners, the 500 ms duration and the linear timing carry over.
     */
    private void setupAnimators() {
        this.cpuAnimator = ValueAnimator.ofInt(0, this.cpuAnimStart);
        this.cpuAnimator.setInterpolator(new LinearInterpolator());
        this.cpuAnimator.setDuration(500);
        this.cpuAnimator.addUpdateListener(new CpuRateUpdateListener());
        this.memoryAnimator = ValueAnimator.ofInt(0, this.memoryAnimStart);
        this.memoryAnimator.setInterpolator(new LinearInterpolator());
        this.memoryAnimator.setDuration(500);
        this.memoryAnimator.addUpdateListener(new MemoryRateUpdateListener());
    }

    /**
     * Runs on the main thread from UpdateHandler; both label animations start from the value last
     * shown, so the numbers count from old to new.
     */
    private void showNewestData() {
        float memoryUsage;
        DecimalFormat df = new DecimalFormat();
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        df.setGroupingUsed(false);
        df.setMaximumFractionDigits(0);
        df.setMinimumFractionDigits(0);
        // 0.42 becomes 42; the cast truncates, so 0.429 also gives 42.
        int cpu = (int) (this.cpuUsage * 100.0f);
        this.cpuAnimator.setIntValues(this.cpuAnimStart, cpu);
        this.cpuAnimator.start();
        this.mProbarCpu.setSmoothPercent(this.cpuUsage, 300);
        this.cpuAnimStart = cpu;
        try {
            // Treated as a percentage: 63.8 shows as 63 on the label and 0.638 on the bar. If the
            // call fails, the value falls back to 0.
            memoryUsage = DeviceUtil.getMemoryUsage(this);
        } catch (Exception e) {
            FirebaseCrash.report(new Exception("CPUActivity line 489 showNewestData"));
            memoryUsage = 0.0f;
        }
        // The label animation restarts only when the whole percentage changes, while the bar is
        // updated on every refresh.
        if (this.memoryPercent != ((int) memoryUsage)) {
            this.memoryPercent = (int) memoryUsage;
            this.memoryAnimator.setIntValues(this.memoryAnimStart, (int) memoryUsage);
            this.memoryAnimator.start();
        }
        this.mProbarMemory.setSmoothPercent(memoryUsage / 100.0f, 300);
        this.memoryAnimStart = (int) memoryUsage;
    }

    /**
     * The null checks keep any existing reader and thread; starting a thread that has already
     * started throws IllegalThreadStateException, which the catch absorbs.
     */
    private void startMonitorThread() {
        if (this.temperatureReader == null) {
            this.temperatureReader = new CpuTemperatureReader(this);
        }
        if (this.worker == null) {
            this.workerRunnable = new MonitorRunnable();
            this.worker = new Thread(this.workerRunnable);
        }
        try {
            this.worker.start();
        } catch (Exception e) {
            FirebaseCrash.log("onAnimationEnd bug 208 line");
        }
    }

    /**
     * Called from the worker thread; the values are stored in fields, and message 1 makes
     * UpdateHandler read them on the main thread.
     */
    public void updateSensorValues(float newTemperatureValue, float newCPUUsage) {
        this.cpuUsage = newCPUUsage;
        this.temperature = newTemperatureValue;
        this.handler.sendEmptyMessage(1);
    }

    void openLockScreen() {
        startActivity(new Intent(this, LockerActivity.class));
    }

    void openCleanPage() {
        long clearTime = this.prefs.getLong("clear_time", 0L);
        long now = System.currentTimeMillis();
        // The cleaning page opens only if more than 180000 ms (3 minutes) have passed since
        // clear_time; otherwise the result page opens.
        if (now - clearTime > 180000) {
            Intent i = new Intent(this, CleanActivity.class);
            i.putExtra("temperature", this.temperature);
            startActivity(i);
            return;
        }
        int action = 99;
        // For example, a clean 2 minutes ago with cool_start 10 s ago gives action 99; with
        // cool_start 30 s ago it gives 98.
        if (now - this.prefs.getLong("cool_start", 0L) > 25000) {
            action = 98;
        }
        Intent intent = new Intent(this, CoolResultActivity.class);
        intent.putExtra("animAction", action);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.log("CPUActivity", "onCreate: ");
        // prefs is assigned before anything else because checkDevelopedCountry and the unit read
        // below use it.
        this.prefs = PrefsHelper.getInstance(this);
        Analytics.logEvent("main_screen_visit");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu);
        // Binding needs the content view set first, and it must happen before the listeners below
        // use the bound views.
        ButterKnife.bind(this);
        checkDevelopedCountry();
        this.fahrenheit = !this.prefs.getBoolean("temperature_unit", false);
        this.mMainTitle.setRightButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CPUActivity.this.mSettingMenu.setVisibility(View.VISIBLE);
            }
        });
        setupAnimators();
        ControlService.start(this);
        this.mClearBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                CPUActivity.this.openCleanPage();
            }
        });
        this.mSettingLockScreen.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                CPUActivity.this.openLockScreen();
            }
        });
        this.mSettingWarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CPUActivity.this.startActivity(new Intent(CPUActivity.this, HelpWeb.class));
            }
        });
        // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery state
        // soon after registering instead of waiting for a change.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        this.batteryReceiver = new BatteryReceiver();
        registerReceiver(this.batteryReceiver, intentFilter);
        // Started after the receiver, views and animators that the update path uses are ready.
        startMonitorThread();
        View view = findViewById(R.id.main_ad);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Without a network, only a toast is shown.
                if (NetworkChecker.isNetworkAvailable(CPUActivity.this.getApplicationContext())) {
                    CPUActivity.this.startActivity(new Intent(CPUActivity.this, MainAdActivity.class));
                    return;
                }
                Toast.makeText(CPUActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        Logger.log("CPUActivity", "onDestroy: ");
        if (this.mCPUPathView != null) {
            this.mCPUPathView.release();
        }
        try {
            if (this.worker != null) {
                // stopped ends the loop at its next check, and interrupt sets the flag the loop
                // also tests, so either way the worker exits after its current pass.
                this.stopped = true;
                this.worker.interrupt();
            }
        } catch (Exception e) {
        }
        EventBus.getDefault().unregister(this);
        if (this.batteryReceiver != null) {
            unregisterReceiver(this.batteryReceiver);
        }
        // Drops update messages already in the queue, so none of them reach the views after this
        // point.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("onPause--");
        // The chart is paused and resumed only on API 19 and above.
        if (this.mCPUPathView != null && Build.VERSION.SDK_INT >= 19) {
            this.mCPUPathView.pause();
        }
        Logger.log("CPUActivity", "onPause: ");
        // Written on every pause to record that the screen has been left at least once.
        PrefsHelper.getInstance(this).putBoolean("once_install", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("onResume");
        if (this.mCPUPathView != null && Build.VERSION.SDK_INT >= 19) {
            this.mCPUPathView.resume();
        }
        // Read again on each resume, so the entries follow the current setting_screen value.
        updateSettingVisibility();
        this.mMainTitle.refreshRedPoint();
        this.mSettingMenu.refreshRedPoint();
    }
}
