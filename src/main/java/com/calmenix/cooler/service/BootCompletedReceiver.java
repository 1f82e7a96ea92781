/*
 * Starts ControlService for any broadcast it receives, whatever the action; start() does nothing
 * once an instance exists.
 */
package com.calmenix.cooler.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ControlService.start(context);
	}
}
