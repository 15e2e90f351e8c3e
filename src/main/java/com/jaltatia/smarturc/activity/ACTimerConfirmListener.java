/*
 * Dismisses the result dialog, then either reloads the timers (operationType 11) or calls
 * sendTimerRequest again with whatever request state the activity still holds.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class ACTimerConfirmListener implements View.OnClickListener {

	final ACTimerActivity activity;
	
	ACTimerConfirmListener(ACTimerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resultDialog.dismiss();
		if (activity.operationType == 11) {
			activity.loadTimers();
		} else {
			activity.sendTimerRequest();
		}
	}

}
