/*
 * Confirm button of the delete confirmation: marks the listed timer as the current one with
 * operationType 2, then sends the request.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class ACTimerDeleteConfirmListener implements View.OnClickListener {

	final ACTimerDeleteListener listener;
	
	ACTimerDeleteConfirmListener(ACTimerDeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.adapter.activity.loadingDialog.dismiss();
		// Both fields are set before sendTimerRequest because that call takes no arguments and
		// these activity fields are all that is handed to it here.
		listener.adapter.activity.currentTimer = listener.entity;
		listener.adapter.activity.operationType = 2;
		listener.adapter.activity.sendTimerRequest();
	}

}
