/*
 * onAccessibilityEvent passes each event to handleEvent, which classifies the screen by class name
 * or first event text. App-details screens go to clickForceStopButtons; listed dialog classes go
 * to handleOkDialog and then goBack. The button texts come from the force_stop and dlg_ok string
 * arrays, and remainingIndex carries the search position within a single event.
 */
package com.calmenix.cooler.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.calmenix.cooler.R;
import com.calmenix.cooler.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Accessibility service limited to com.android.settings. On an app-details screen it clicks a
 * force-stop button; on a confirmation dialog it clicks OK and goes back. Setting stopped to true
 * skips all handling.
 */
public class SettingAbService extends AccessibilityService {

	/**
	 * Number of force_stop texts not yet tried; each event resets it to the array length, and
	 * clickForceStopButtons counts it down.
	 */
	private int remainingIndex = 0;
	/**
	 * Static, so any class can pause or resume handling.
	 */
	public static boolean stopped = false;
	private String[] dlgOkTexts;
	HashSet<String> okButtonIds;
	HashSet<String> okTexts;

	private void handleEvent(AccessibilityEvent event) {
		Logger.log("SettingAbService", "processKillApplication: ");
		String[] stopTexts = getApplicationContext().getResources().getStringArray(R.array.force_stop);
		String className = (String) event.getClassName();
		remainingIndex = stopTexts.length;
		// Without a source node there is nothing to search.
		if (event.getSource() == null) {
			return;
		}

		String eventPackageName = (String) event.getPackageName();
		// Events from packages whose names lack "com.android." are ignored.
		if (!eventPackageName.contains("com.android.")) {
			return;
		}
		String titleObject = "";
		try {
			// The event's first text serves as the screen title; any failure leaves it empty.
			titleObject = (event.getText().size() > 0) ? (String) event.getText().get(0) : "";
		} catch (Exception exception) {

		}

		Logger.log("SettingAbService", "processKillApplication: +className" + className);
		// A screen counts as app details if the class matches one of the three names or the title
		// matches one of the three texts; otherwise only the listed dialog classes are acted on.
		if (!"com.android.settings.applications.InstalledAppDetailsTop".equals(className)
				&& !"com.android.settings.SubSettings".equals(className)
				&& !"com.oppo.manageapplication.InstalledAppDetails".equals(className)
				&& !"App info".equals(titleObject)
				&& !"\u5e94\u7528\u4fe1\u606f".equals(titleObject)
				&& !"\u5e94\u7528\u7a0b\u5e8f\u4fe1\u606f".equals(titleObject)) {
			// Confirmation dialog: press OK, then go back
			if ("android.app.AlertDialog".equals(className)
					|| "com.htc.widget.HtcAlertDialog".equals(className)
					|| "com.htc.lib1.cc.widget.HtcAlertDialog".equals(className)
					|| "com.yulong.android.view.dialog.AlertDialog".equals(className)) {
				try {
					handleOkDialog(event.getSource());
				} catch (Exception exception2) {
				}
				// Goes back even when clicking OK threw.
				goBack();
			}
		} else {
			// App details screen: press the force-stop button
			try {
				clickForceStopButtons(event, stopTexts, null, titleObject);
			} catch (Exception exception2) {
				goBack();
			}
		}

		Logger.log("SettingAbService", "processKillApplication: className" + className + "getPackageName" + eventPackageName);
	}

	private void clickForceStopButtons(AccessibilityEvent event, String[] strs, List<AccessibilityNodeInfo> list, String titleObject) {

		Logger.log("SettingAbService", "processKillApplication: titleObject" + titleObject);
		AccessibilityNodeInfo nodeInfo;
		int childCount = event.getSource().getChildCount();
		for (int i = 0; i < childCount; i++) {
			nodeInfo = event.getSource().getChild(i);
			try {
				if (nodeInfo.getText() != null) {
					Logger.log("SettingAbService", "processKillApplication: " + nodeInfo.getText());
				}
			} catch (Exception exception3) {

			}
		}
		// Try the button texts from last to first until one is found
		while (list == null || list.size() == 0) {
			if (remainingIndex == 0) {
				return;
			}
			// Example: with three texts it tries strs[2], then strs[1], then strs[0]. The first
			// text with matches clicks every enabled Button among them, and the break ends the
			// search even if none were buttons.
			list = event.getSource().findAccessibilityNodeInfosByText(strs[remainingIndex - 1]);
			if (list == null || list.isEmpty()) {
				remainingIndex--;
				continue;
			}
			for (int i = 0; i < list.size(); i++) {
				nodeInfo = list.get(i);

				if (!nodeInfo.getClassName().equals("android.widget.Button") || !nodeInfo.isEnabled()) {
					continue;
				}
				nodeInfo.performAction(AccessibilityNodeInfo.ACTION_CLICK);
			}
			break;
		}
	}

	private boolean handleOkDialog(AccessibilityNodeInfo event) {
		boolean clicked = false;
		dlgOkTexts = getApplicationContext().getResources().getStringArray(R.array.dlg_ok);
		okButtonIds = new HashSet<>();
		okButtonIds.add("android:id/button1");
		ArrayList<AccessibilityNodeInfo> okNodes = new ArrayList<>();
		Logger.log("SettingAbService", "handleOk: okNodes" + okNodes.size());
		okTexts = new HashSet<>();
		int i = 0;
		while (i < dlgOkTexts.length) {
			okTexts.add(dlgOkTexts[i]);
			i++;
		}
		if (okNodes.size() <= 0) {
			for (String tmpOkText : okTexts) {
				// HashSet order is unspecified, so whichever text matches first supplies the
				// nodes.
				List<AccessibilityNodeInfo> found = event.findAccessibilityNodeInfosByText(tmpOkText);
				if ((found == null) || (found.size() <= 0)) {
					continue;
				}
				okNodes.addAll(found);
				break;
			}
		}
		if (okNodes.size() > 0) {
			for (AccessibilityNodeInfo tmpNode : okNodes) {
				String tipText = String.valueOf(tmpNode.getText());
				// Clicks only exact text matches that are both clickable and enabled; every
				// collected node is recycled.
				if (okTexts.contains(tipText) &&
						tmpNode.isClickable() && tmpNode.isEnabled()) {
					tmpNode.performAction(AccessibilityNodeInfo.ACTION_CLICK);
					clicked = true;
				}
				tmpNode.recycle();
			}
		}
		return clicked;
	}

	public void goBack() {
		try {
			// Accessibility events arrive on the main thread, so this pauses handling for 500 ms
			// before the global back action.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		performGlobalAction(GLOBAL_ACTION_BACK);
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {

		if (!stopped) {
			handleEvent(event);
		}
	}

	@Override
	public void onInterrupt() {
	}

	@Override
	protected void onServiceConnected() {

		Logger.log("SettingAbService", "onServiceConnected: ");
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();

		// -1 sets every bit, so the service receives all event types.
		info.eventTypes = -1;

		info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;

		// Only events from the Settings package are delivered.
		info.packageNames = new String[]{"com.android.settings"};

		// At least 100 ms between events of the same type.
		info.notificationTimeout = 100;

		this.setServiceInfo(info);
		super.onServiceConnected();
	}
}
