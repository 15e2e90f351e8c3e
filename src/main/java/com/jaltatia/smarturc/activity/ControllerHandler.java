/*
 * Reacts on the UI thread to the outcome of an air-conditioner command. A message with what 25107
 * plays the fail animation and 25106 plays the success animation.
 */
package com.jaltatia.smarturc.activity;

import android.os.Handler;
import android.os.Message;

import com.jaltatia.smarturc.util.TextUtil;

class ControllerHandler extends Handler {

	final ACControllerActivity activity;
	
	ControllerHandler(ACControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the activity is marked destroyed are dropped, so no view or
		// toast is touched on a screen that is gone.
		if (activity.destroyed) {
			return;
		}
		switch (msg.what) {
		case 25107:
			activity.playFailAnimation();
			int error = msg.arg1;
			// arg1 carries an error code; 0 means there is nothing to explain, so only the
			// animation plays.
			if (error != 0) {
				activity.showToast(TextUtil.getErrorMessage(error, activity.getApplicationContext()));
			}
			break;
		case 25106:
			activity.playSuccessAnimation();
			break;
		default:
			break;
		}
	}
}
