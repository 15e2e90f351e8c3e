/*
 * Cancel button of the delete confirmation: it only hides the dialog, so currentTimer and
 * operationType are left unchanged.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class ACTimerDeleteCancelListener implements View.OnClickListener {

	final ACTimerDeleteListener listener;
	ACTimerDeleteCancelListener(ACTimerDeleteListener listener) {
		this.listener = listener;
	}
	@Override
	public void onClick(View v) {
		listener.adapter.activity.loadingDialog.dismiss();
	}

}
