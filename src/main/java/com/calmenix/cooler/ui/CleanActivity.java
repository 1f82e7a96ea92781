/*
 * Lists running non-system apps, lets the user tick some, and then stops them. On create, a
 * background thread parses a process table; if that yields nothing, loadProcesses reads the
 * platform's own process or service lists by SDK level. Either way, message 1 makes the
 * main-thread handler fill the adapter. Confirming the clear dialog starts an accessibility pass:
 * handler message 3 walks selectedProcesses from killIndex, the overlay's killNextProcess callback
 * opens each shown app's details page, and message 4 ends the pass through finishClean. After the
 * list's removal finishes, message 2 opens the result screen; processes, selectedProcesses,
 * killIndex and the static SettingAbService.stopped flag are shared across these steps.
 */
package com.calmenix.cooler.ui;

import android.animation.AnimatorSet;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.appevents.AppEventsLogger;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.calmenix.cooler.R;
import com.calmenix.cooler.dialog.CallbackDialogFragment;
import com.calmenix.cooler.dialog.CleanDialog;
import com.calmenix.cooler.model.ProcessInfo;
import com.calmenix.cooler.service.SettingAbService;
import com.calmenix.cooler.ui.animation.ListItemAnimator;
import com.calmenix.cooler.ui.anim.CleanAnimator;
import com.calmenix.cooler.ui.widget.DividerDecoration;
import com.calmenix.cooler.ui.widget.RippleBackground;
import com.calmenix.cooler.ui.widget.WaveController;
import com.calmenix.cooler.ui.widget.WaveView;
import com.calmenix.cooler.utils.AccessibilityUtil;
import com.calmenix.cooler.utils.DeviceUtil;
import com.calmenix.cooler.utils.Analytics;
import com.calmenix.cooler.utils.DebouncedClickListener;
import com.calmenix.cooler.utils.Logger;
import com.calmenix.cooler.utils.PrefsHelper;
import com.calmenix.cooler.utils.ProcessParser;
import com.calmenix.cooler.windowmanager.KeyWatcherBroadcastReceiver;
import com.calmenix.cooler.windowmanager.OverlayManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Serves as the adapter's selection listener, the list animator's removal callback and the
 * overlay's listener, so those components call back into this activity.
 */
public class CleanActivity extends AppCompatActivity
		implements CpuAppAdapter.SelectionListener, ListItemAnimator.RemoveCallback, OverlayManager.OverlayListener {

	@BindView(R.id.main_title)
	MainTitle mMainTitle;
	@BindView(R.id.temperature_text)
	TextView mTemperatureText;
	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.clear_button)
	Button mClearButton;
	@BindView(R.id.waveView)
	WaveView mWaveView;
	@BindView(R.id.scan_view)
	ScanView scanView;
	@BindView(R.id.scan_anim_layout)
	RippleBackground mScanAnimLayout;

	private CpuAppAdapter adapter;
	private float temperature;
	private CleanAnimator cleanAnimator;
	private boolean useFahrenheit;
	private AnimatorSet animatorSet;
	/**
	 * Holds up to 15 rows shown in the list, sorted by usage; the accessibility pass indexes it
	 * with killIndex, and finishClean reads each row's checked flag.
	 */
	List<ProcessInfo> selectedProcesses = new ArrayList<ProcessInfo>();
	private CleanHandler handler;
	/**
	 * Keeps onRemoveFinished from posting message 2 more than once when both finishClean and the
	 * item animator report completion.
	 */
	private boolean finishScheduled = false;
	/**
	 * Threshold in the unit currently displayed; updateTemperatureText sets it to 38 in Celsius or
	 * its Fahrenheit equivalent.
	 */
	private float alertTemperature = 38;
	PackageManager packageManager = null;
	ActivityManager activityManager = null;
	private OverlayManager overlayManager;
	private WaveController waveController;
	/**
	 * Written by the loader thread and read on the main thread when message 1 arrives, and again
	 * by startAccessibilityClean.
	 */
	private List<ProcessInfo> processes;
	/**
	 * Set while the user is sent to accessibility settings, so onResume can restart the clean once
	 * the service is on.
	 */
	private boolean waitingAccessibility;
	private KeyWatcherBroadcastReceiver keyWatcher;
	/**
	 * Lets the loader thread deliver a result only the first time it finishes.
	 */
	private boolean loaded;

	/**
	 * 跳转到系统应用详情
	 */
	private void showAppDetails(String packageName) {
		// Opens the platform app-details settings screen for one package; killNextProcess calls
		// this once for each entry the overlay shows.
		Logger.log("CleanActivity", "showPackageDetail: ");
		Intent intent = new Intent();
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		Uri uri = Uri.fromParts("package", packageName, null);
		intent.setData(uri);
		startActivity(intent);

	}

	/**
	 * Skipping super means no view or fragment state is saved, so a recreated activity rebuilds
	 * everything in onCreate and reloads.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Intentionally does not save any state.
	}

	/**
	 * true shows and starts the ripple; false stops the scan view when it exists and hides the
	 * ripple layout either way.
	 */
	private void setScanVisible(boolean visible) {
		if (visible) {
			mScanAnimLayout.setVisibility(View.VISIBLE);
			mScanAnimLayout.startRipple();
		} else {
			if (scanView != null) {
				scanView.stopScan();

				mScanAnimLayout.setVisibility(View.INVISIBLE);
			} else {
				mScanAnimLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Fallback loader used when the process table gave no rows; it runs on the loader thread and
	 * appends to processes. Only non-system apps are kept, at most 15, and any lookup or parse
	 * failure drops just that entry.
	 */
	private void loadProcesses() {
		if (processes == null) {
			processes = new ArrayList<>();
		}

		// Above SDK 23 the source is running services, and each kept entry's usage is a random
		// value from 0 to 14.
		if (Build.VERSION.SDK_INT > 23) {
			ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> serviceList = manager
					.getRunningServices(Integer.MAX_VALUE);
			if (serviceList != null && serviceList.size() != 0) {
				Iterator<ActivityManager.RunningServiceInfo> iterator = serviceList.iterator();
				Random random = new Random();
				while (iterator.hasNext()) {
					ActivityManager.RunningServiceInfo info = iterator.next();
					ProcessInfo item = new ProcessInfo();
					try {
						// Looks up the service's process name as a package, so a name with a ":"
						// suffix throws NameNotFoundException and is skipped.
						ApplicationInfo appInfo = getPackageManager().getApplicationInfo(info.process, 0);
						item.appName = (String) appInfo.loadLabel(getPackageManager());
						item.packageName = info.process;
						item.cpuUsage = random.nextInt(15);
						if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
							item.isSystem = true;
						} else {
							if (processes.size() < 15) {
								processes.add(item);
							}
						}
					} catch (Exception e) {
					}
				}
			}
		} else if (Build.VERSION.SDK_INT >= 21) {
			List<AndroidAppProcess> appProcesses = AndroidProcesses.getRunningAppProcesses();
			for (int i = 0; i < appProcesses.size(); i++) {

				ProcessInfo item = new ProcessInfo();
				try {
					ApplicationInfo appInfo = null;
					appInfo = getPackageManager().getApplicationInfo(appProcesses.get(i).getPackageName(), 0);

					item.appName = (String) appInfo.loadLabel(getPackageManager());
					item.packageName = appProcesses.get(i).getPackageName();
					item.cpuUsage = Integer.parseInt(appProcesses.get(i).cgroup().getGroup("cpu").toString().split(":")[0]);
					if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
						item.isSystem = true;
						// System apps are skipped before the cap check, so they never take one of
						// the 15 places.
						continue;

					}
					if (processes.size() < 15) {
						processes.add(item);
					}

				} catch (Exception e) {

				}
			}

		} else {
			ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcessList = manager.getRunningAppProcesses();
			Random random = new Random();
			Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcessList.iterator();
			while (iterator.hasNext()) {
				for (String pkg : iterator.next().pkgList) {
					ProcessInfo item = new ProcessInfo();
					try {
						ApplicationInfo appInfo = getPackageManager().getApplicationInfo(pkg, 0);
						item.appName = (String) appInfo.loadLabel(getPackageManager());
						item.packageName = pkg;
						item.cpuUsage = random.nextInt(15);
						if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
							item.isSystem = true;
						} else {
							if (processes.size() < 15) {
								processes.add(item);
							}
						}
					} catch (Exception e) {
					}
				}
			}
		}
		// Posts message 1 after one second; the handler was created on the main thread, so
		// onProcessesLoaded runs there even though this method runs on the loader thread.
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	/**
	 * When the scan animation completes, hides the ripple and enables the clear button.
	 */
	private void setScanListener() {
		scanView.setListener(new ScanView.ScanListener() {
			@Override
			public void onScanFinished() {
				mScanAnimLayout.setVisibility(View.INVISIBLE);
				mClearButton.setEnabled(true);

			}

		});

	}

	List<ProcessInfo> processList = null;

	/**
	 * Builds rows from the parsed table. Columns used: 0 pid, 2 CPU percent, 3 state, 4 threads, 6
	 * memory with a unit suffix, 8 user, 9 process name. Rows without a pid or run by root, radio,
	 * system or shell are dropped, as are system apps and this app's own process.
	 */
	private List<ProcessInfo> loadInstalledApps() {
		processList = new ArrayList<ProcessInfo>();
		rawRows = ProcessParser.parse(DeviceUtil.readProcessTable());
		int length = rawRows.size();
		for (int i = 0; i < length; i++) {
			String[] columns = rawRows.get(i);
			if (columns[0] == null)
				continue;
			if (columns[8].equals("root") || columns[8].equals("radio") || columns[8].equals("system")
					|| columns[8].equals("shell"))
				continue;
			String process = columns[9];
			ApplicationInfo appInfo;
			try {
				appInfo = packageManager.getApplicationInfo(process, 0);
				if (appInfo == null) {

					continue;
				}
			} catch (final PackageManager.NameNotFoundException e) {
				// Unknown package: add its usage to an already listed entry of the same user or process
				for (int j = 0; j < processList.size(); j++) {
					if (processList.get(j).user.equals(columns[8]) || processList.get(j).packageName.equals(columns[9])) {
						if (columns[2].replace("%", "").equals("0")) {
							processList.get(j).cpuUsage += 2;
						} else {
							processList.get(j).cpuUsage += Integer.valueOf(columns[2].replace("%", ""));
						}
						break;
					}
				}
				// Rows that match no listed entry are discarded.
				continue;
			}

			ProcessInfo item = new ProcessInfo();
			// System apps get an item that is never added to the list.
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				item.isSystem = true;
			} else {
				item.packageName = columns[9];
				if (!appInfo.processName.contains(getPackageName())) {
					item.pid = Integer.parseInt(columns[0]);
					// The percent sign is stripped before parsing, so "12%" becomes 12.
					item.cpuUsage = Integer.valueOf(columns[2].replace("%", ""));
					item.state = columns[3];
					item.threads = columns[4];
					long size = 0;
					// Converts memory to bytes with mixed factors: "12M" gives 12*1000*1024 =
					// 12,288,000, "5K" gives 5,000 and "1G" gives 1,048,576,000; any other suffix
					// leaves 0.
					if (columns[6].indexOf("M") != -1) {
						size = Long.parseLong(columns[6].replace("M", "")) * 1000 * 1024;
					} else if (columns[6].indexOf("K") != -1) {
						size = Long.parseLong(columns[6].replace("K", "")) * 1000;
					} else if (columns[6].indexOf("G") != -1) {
						size = Long.parseLong(columns[6].replace("G", "")) * 1000 * 1024 * 1024;
					}
					item.memory = size;
					item.user = columns[8];
					item.appName = appInfo.loadLabel(packageManager).toString();
					processList.add(item);
				}
			}
		}
		return processList;
	}

	/**
	 * Orders rows by usage, highest first: comparing 3 with 9 returns 1, so the 9 row sorts ahead.
	 */
	private class UsageComparator implements Comparator<ProcessInfo> {

		@Override
		public int compare(ProcessInfo a, ProcessInfo b) {
			return a.cpuUsage < b.cpuUsage ? 1 : (a.cpuUsage == b.cpuUsage ? 0 : -1);
		}
	}

	/**
	 * Renders the temperature with a unit badge and a status line. A stored 0 is treated as no
	 * reading and shown as 37 °C or its Fahrenheit value; above the threshold the abnormal text is
	 * used, otherwise the normal text.
	 */
	private void updateTemperatureText() {
		float temperature = this.temperature;

		// The preference defaults to true, which means Celsius, so Fahrenheit is shown only when
		// it is explicitly false.
		useFahrenheit = !(PrefsHelper.getInstance(this).getBoolean("temperature_unit", true));
		Drawable drawable;
		String text;
		if (useFahrenheit) {
			alertTemperature = DeviceUtil.celsiusToFahrenheit(38f);
			if (temperature == 0f) {
				temperature = DeviceUtil.celsiusToFahrenheit(37f);

			} else {
				temperature = DeviceUtil.celsiusToFahrenheit(temperature);
			}

			text = temperature + "\u02daF\n";
			drawable = getResources().getDrawable(R.drawable.temperature_oval_f);
		} else {
			alertTemperature = 38f;
			if (temperature == 0f) {
				temperature = 37f;
			}
			text = temperature + "\u02daC\n";
			drawable = getResources().getDrawable(R.drawable.temperature_oval);
		}
		String desc;
		String subStr = temperature + "";
		int descLength;
		// Both sides are in the displayed unit, because alertTemperature was converted along with
		// the reading.
		if (temperature > alertTemperature)

		{
			desc = text + getResources().getString(R.string.cpu_main_unnormal_des);
			descLength = getResources().getString(R.string.cpu_main_unnormal_des).length();
		} else {
			desc = text + getResources().getString(R.string.cpu_main_normal_des);
			descLength = getResources().getString(R.string.cpu_main_normal_des).length();
		}

		SpannableString spannableString = new SpannableString(desc);

		// The large style covers the number, unit and newline. The small style covers the status
		// text that follows, whose length is descLength.
		spannableString.setSpan(new TextAppearanceSpan(this, R.style.temperature_text), 0, desc.length() - descLength,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(
				new TextAppearanceSpan(this, R.style.temperature_text_small), desc.length() - descLength, desc.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

		// The unit symbol is replaced by the drawable
		spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), subStr.length(), subStr.length() + 2,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		mTemperatureText.setText(spannableString);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Analytics.logEvent("clean_screen_visit");
		// Cleared here and set in onDestroy; killNextProcess stops advancing once it is true.
		SettingAbService.stopped = false;
		setContentView(R.layout.activity_clean);
		ButterKnife.bind(this);

		handler = new CleanHandler(this);

		activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		packageManager = getApplicationContext().getPackageManager();

		mMainTitle.setLeftButtonOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMainTitle.setRightButtonOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CleanActivity.this, HelpWeb.class);
				startActivity(i);
			}
		});

		cleanAnimator = new CleanAnimator();
		cleanAnimator.init(this);

		// Starts empty; onProcessesLoaded adds the rows when message 1 arrives.
		adapter = new CpuAppAdapter(new ArrayList<ProcessInfo>(), this, this);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView
				.addItemDecoration(new DividerDecoration(getResources(), R.color.rank_activity_divider_color,
						R.dimen.rank_activity_divider_height, 1));

		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setItemAnimator(new ListItemAnimator(this));
		mRecyclerView.addItemDecoration(
				new SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.appicon_grid_padding_left_right)));

		// The "temperature" extra seeds the display; a shortcut launch overrides it with the
		// stored integer value, which defaults to 37.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			temperature = extras.getFloat("temperature");
			if (extras.getBoolean("notification", false)) {
				Analytics.logEvent("notification", "notification_onclick");
				AppEventsLogger.newLogger(getApplicationContext()).logEvent("notification_onclick");
			}
			// A default of "" keeps contains() from running on null when the extra is missing.
			String fromShortCut = extras.getString("shortcut", "");
			if (fromShortCut.contains("shortcut")) {
				temperature = PrefsHelper.getInstance(this).getInt("BATTERY_TEMPERATURE_KEY", 37);
			}
		}
		loaded = false;
		startLoading();

		// Cancelling the dialog goes straight to finishClean, while confirming starts the
		// accessibility pass.
		mClearButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			protected void onDebouncedClick(View v) {

				final CleanDialog dialog = new CleanDialog();
				dialog.show(getSupportFragmentManager(), "");
				dialog.setCancelListener(new CallbackDialogFragment.CancelListener() {
					@Override
					public void onCancelled() {
						finishClean();
					}
				});
				dialog.setConfirmListener(new CallbackDialogFragment.ConfirmListener() {
					@Override
					public void onConfirmed() {
						startAccessibilityClean();
						dialog.dismiss();
					}
				});

			}

		});
		mWaveView.setBorder(0, 0);
		mWaveView.setShapeType(WaveView.ShapeType.SQUARE);
		mWaveView.setWaveColors(Color.parseColor("#ffffffff"), Color.parseColor("#66FFFFFF"), Color.parseColor("#33FFFFFF"));
		waveController = new WaveController(mWaveView);
		waveController.start();
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (animatorSet != null) {
			animatorSet.cancel();
		}
		if (keyWatcher != null)
			keyWatcher.unregister(getApplicationContext());
		super.onDestroy();
		Logger.log("CleanActivity", "onDestroy: ");
		SettingAbService.stopped = true;
		waveController.stop();
		scanView.release();
	}

	@Override
	protected void onPause() {
		// Pauses the scan animation while the activity is hidden; it is only released in
		// onDestroy.
		super.onPause();
		scanView.pauseScan();

	}

	@Override
	protected void onResume() {
		super.onResume();
		updateTemperatureText();
		if (waitingAccessibility && AccessibilityUtil.isServiceEnabled(this.getApplicationContext())) {
			waitingAccessibility = false;
			startAccessibilityClean();
		}
	}

	/**
	 * Handles every step of loading and cleaning on the main thread. Message 1 delivers the loaded
	 * list, 2 opens the result screen, 3 handles the next row of the pass, and 4 hides the overlay
	 * and finishes the clean.
	 */
	private class CleanHandler extends Handler {
		private WeakReference<CleanActivity> activityRef;

		public CleanHandler(CleanActivity activity) {
			this.activityRef = new WeakReference<CleanActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			CleanActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {

			case 1:
				activity.onProcessesLoaded(activity.processes);
				break;
			case 2: {
				Log.d("CleanActivity", "handleMessage: ");
				finish();
				Intent i = new Intent(CleanActivity.this, CoolResultActivity.class);
				startActivity(i);
				break;
			}
			case 3: {
				// Handle the next process: skip protected or unchecked ones, show the rest in the overlay
				try {
					// Walks the listed rows from killIndex. A skipped entry advances killIndex and
					// reposts 3 after 10 ms. A shown entry does not advance here: killNextProcess
					// advances it when the overlay reports back.
					if (killIndex < selectedProcesses.size()) {
						// Rows from these package prefixes, system apps, this app and unchecked
						// rows are skipped without showing the overlay.
						if (selectedProcesses.get(killIndex).packageName.contains("com.google.")
								|| selectedProcesses.get(killIndex).packageName.contains("com.facebook.")
								|| selectedProcesses.get(killIndex).packageName.contains("com.android.")
								|| selectedProcesses.get(killIndex).isSystem
								|| selectedProcesses.get(killIndex).packageName.contains("com.calmenix.coole")
								|| !selectedProcesses.get(killIndex).checked) {
							if (handler != null)
								handler.sendEmptyMessageDelayed(3, 10);
							killIndex++;
						} else {
							if (overlayManager != null)
								overlayManager.setAppIcon(DeviceUtil.loadAppIcon(selectedProcesses.get(killIndex).packageName));
						}
					} else {
						// When killIndex has passed the last row, the pass ends one second later
						// through message 4.
						handler.sendEmptyMessageDelayed(4, 1000);
					}

				} catch (Exception e) {
					// Any failure while handling a row also ends the pass through message 4.
					handler.sendEmptyMessageDelayed(4, 1000);

				}
				break;
			}
			case 4: {
				if (overlayManager != null)
					if (overlayManager.isShowing())
						overlayManager.hide();
				// Hides the overlay only when it is showing, then records the clean and clears the
				// list.
				finishClean();

				break;
			}
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (overlayManager != null && overlayManager.isShowing()) {
			overlayManager.hide();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Copies up to 15 entries, excluding this app's own package. With none left, it opens the
	 * result screen with animAction 97 and closes; otherwise it stops the scan, sorts by usage and
	 * fills the adapter.
	 */
	public void onProcessesLoaded(List<ProcessInfo> apps) {
		selectedProcesses.clear();
		for (ProcessInfo model : apps) {
			if (!model.packageName.contains(getPackageName()) && selectedProcesses.size() < 15) {
				selectedProcesses.add(model);
			}
		}

		if (selectedProcesses.size() == 0) {
			finish();
			Intent i = new Intent(this, CoolResultActivity.class);
			i.putExtra("animAction", 97);
			startActivity(i);
		} else {
			setScanVisible(false);
			Collections.sort(selectedProcesses, new UsageComparator());
			adapter.addItems(selectedProcesses);
		}

	}

	@Override
	public void onSelectionChanged(boolean selection) {
		if (selection) {
			mClearButton.setEnabled(true);
		} else {
			mClearButton.setEnabled(false);
		}
	}

	/**
	 * Pushes every row except the first down by spacing pixels and strokes a light rectangle of
	 * that height under each visible child.
	 */
	public class SpacingDecoration extends RecyclerView.ItemDecoration {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		private int spacing;

		public SpacingDecoration(int spacing) {
			this.spacing = spacing;
			paint.setColor(Color.parseColor("#fff7f7"));
			paint.setStrokeWidth(5);
			paint.setStyle(Paint.Style.STROKE);

		}

		@Override
		public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
			int childCount = parent.getChildCount();
			int left = parent.getPaddingLeft();
			int right = parent.getWidth() - parent.getPaddingRight();

			for (int i = 0; i < childCount; i++) {
				View child = parent.getChildAt(i);
				c.drawRect(left, child.getBottom(), right, child.getBottom() + spacing, paint);
			}
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			if (parent.getChildAdapterPosition(view) != 0) {
				outRect.top = spacing;
			}
		}
	}

	@Override
	public void onRemoveFinished() {
		if (!finishScheduled) {
			finishScheduled = true;
			handler.sendEmptyMessageDelayed(2, 300);
		}
	}

	/**
	 * Strips a ":" process suffix, so "pkg.name:remote" becomes "pkg.name". It then tries the
	 * platform background kill, a shell force-stop and a reflective forceStopPackage call in that
	 * order; the first exception silently skips the remaining steps.
	 */
	public void forceStopProcess(String packageName) {
		// Strip the process suffix after ':'
		if (packageName.contains(":")) {
			packageName = packageName.split(":")[0];
		}
		try {
			activityManager.killBackgroundProcesses(packageName);
			String cmd = "am force-stop " + packageName;
			Runtime.getRuntime().exec(cmd);
			Method forceStopPackage = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
			forceStopPackage.setAccessible(true);
			forceStopPackage.invoke(activityManager, packageName);
		} catch (Exception e) {
		}
	}

	/**
	 * With the accessibility service on, it registers the key watcher, drops the first own-package
	 * entry from processes, shows the overlay and posts message 3 after 50 ms. Otherwise it opens
	 * accessibility settings and leaves onResume to restart the clean, or finishes directly if the
	 * settings screen cannot be opened.
	 */
	void startAccessibilityClean() {

		if (AccessibilityUtil.isServiceEnabled(getApplicationContext())) {
			SettingAbService.stopped = false;
			overlayManager = OverlayManager.getInstance();
			if (keyWatcher == null) {
				keyWatcher = new KeyWatcherBroadcastReceiver();
			}
			// The receiver is created once and reused, but it is registered on every call;
			// onDestroy unregisters it.
			keyWatcher.register(getApplicationContext());
			try {
				for (int i = 0; i < processes.size(); i++) {
					if (processes.get(i).packageName.contains("com.calmenix.cooler")) {
						processes.remove(i);
						break;
					}
				}

				if (overlayManager != null && !overlayManager.isShowing()) {
					overlayManager.show(getApplicationContext());
					overlayManager.setListener(this);
				}

				handler.sendEmptyMessageDelayed(3, 50);

			} catch (Exception e) {

			}
		} else {
			waitingAccessibility = true;
			try {
				Intent accessibleIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
				accessibleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(accessibleIntent);
			} catch (Exception e1) {
				waitingAccessibility = false;

				finishClean();
			}

		}
	}

	/**
	 * Stores the clean time, then on SDK 23 and below stops each checked row directly, walking
	 * from the end. clearAll empties the list, and this activity, as the animator's removal
	 * callback, then leads to the result screen.
	 */
	void finishClean() {

		PrefsHelper.getInstance(CleanActivity.this).putLong("clear_time", System.currentTimeMillis());
		// With nothing selected there are no rows to animate away, so completion is triggered
		// directly.
		if (selectedProcesses.size() == 0) {
			onRemoveFinished();
		}

		if (Build.VERSION.SDK_INT <= 23) {
			for (int i = selectedProcesses.size() - 1; i >= 0; i--) {
				if (selectedProcesses.get(i).checked) {
					forceStopProcess(selectedProcesses.get(i).packageName);
				}
			}

		}
		adapter.clearAll();
	}

	/**
	 * Position in selectedProcesses for the accessibility pass; message 3 advances it past skipped
	 * rows and killNextProcess advances it past shown ones.
	 */
	int killIndex = 0;

	@Override
	public void killNextProcess() {

		if (handler != null && !SettingAbService.stopped) {
			showAppDetails(selectedProcesses.get(killIndex).packageName);
			killIndex++;
			handler.sendEmptyMessageDelayed(3, 1500);
		}
	}

	/**
	 * Rows from the parsed process table, each one a string array indexed by column as in
	 * loadInstalledApps.
	 */
	List<String[]> rawRows = null;
	int sortMode = 1;

	/**
	 * Hooks the scan listener, then loads on a new thread. If the table yields rows, message 1 is
	 * sent at once; if not, loadProcesses runs on the same thread and sends message 1 itself after
	 * one second.
	 */
	public void startLoading() {

		setScanListener();

		new Thread(new Runnable() {
			@Override
			public void run() {
				processes = loadInstalledApps();
				if (loaded) {
					return;
				}
				loaded = true;

				if (processes != null && processes.size() != 0) {

					handler.sendEmptyMessage(1);
				} else {
					loadProcesses();
				}
			}
		}).start();

	}
}
