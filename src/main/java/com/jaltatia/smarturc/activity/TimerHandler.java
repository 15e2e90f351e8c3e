/*
 * Main-thread handler for the timer screen's load results. A success message appends the loaded
 * timers and redraws the list; a failure message shows an error dialog for the code in arg1. In
 * both cases the loading dialog is dismissed first.
 */
package com.jaltatia.smarturc.activity;

import android.os.Handler;
import android.os.Message;

import com.jaltatia.smarturc.entity.ACTimerEntity;

import java.util.List;

class TimerHandler extends Handler {
	final ACTimerActivity activity;

	TimerHandler(final ACTimerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (!activity.destroyed) {
			switch (msg.what) {
			case 16720:
				activity.loadingDialog.dismiss();
				// Appends to the existing list without clearing it, so loading twice would repeat
				// entries.
				activity.timers.addAll((List<ACTimerEntity>) msg.obj);

				activity.adapter.notifyDataSetChanged();

				return;
			case 16721:
				activity.loadingDialog.dismiss();

				activity.showErrorDialog(msg.arg1);
				break;
			}
		}
	}
}
