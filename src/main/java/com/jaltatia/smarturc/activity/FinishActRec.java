/*
 * Closes the activity it was built with when a broadcast with the action
 * com.jaltatia.smarturc.finish_activity arrives, logging the event under that activity's simple
 * class name. Broadcasts with any other action are ignored.
 */
package com.jaltatia.smarturc.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltatia.smarturc.util.FileLogger;

/**
 * 关闭Activity广播监听类
 */
public class FinishActRec extends BroadcastReceiver {

	final Activity activity;

	public FinishActRec(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.jaltatia.smarturc.finish_activity")) {
			FileLogger.logInfo(activity.getClass().getSimpleName(), "com.jaltatia.smarturc.finish_activity");
			activity.finish();
		}
	}
}
