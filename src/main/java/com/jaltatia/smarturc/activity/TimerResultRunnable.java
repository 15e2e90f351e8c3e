/*
 * Runs on the handler's thread after a timer save or delete finishes. It dismisses the loading
 * dialog, then reports success or the error, and on success patches the activity's timer list
 * using operationType and currentTimer.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.R;

class TimerResultRunnable implements Runnable {
	final TimerResultCallback owner;
	final int resultCode;

	TimerResultRunnable(final TimerResultCallback owner, final int resultCode) {
		super();
		this.owner = owner;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
		this.owner.activity.loadingDialog.dismiss();

		if (this.resultCode == 0) {
			// Only operationType 2 gets the delete message; every other value gets the save
			// message.
			owner.activity.showToastById(owner.activity.operationType == 2 ? R.string.dialog_delete_success : R.string.dialog_save_success);
			if (this.owner.activity.operationType == 2) {
				this.owner.activity.timers.remove(this.owner.activity.currentTimer);
			} else if (this.owner.activity.operationType == 1) {
				// indexOf relies on equals. If currentTimer is not found, nothing changes; if it
				// is found, it is put back at the same index, so row order is kept.
				final int index = this.owner.activity.timers.indexOf(this.owner.activity.currentTimer);
				if (index != -1) {
					this.owner.activity.timers.remove(index);
					this.owner.activity.timers.add(index, this.owner.activity.currentTimer);
				}
			}
		} else {
			owner.activity.showErrorDialog(this.resultCode);
		}

		// The list is refreshed on failure as well as on success.
		this.owner.activity.adapter.notifyDataSetChanged();
	}
}
