/*
 * Closes the activity's result dialog, and closes the whole screen too when operationType is 11.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class ACTimerCancelListener implements View.OnClickListener {

	final ACTimerActivity activity;
	
	ACTimerCancelListener(ACTimerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.resultDialog.dismiss();
		// For any other operationType, only the dialog goes away and the screen stays open.
		if (activity.operationType == 11) {
			activity.finishWithLeftAnim();
		}
	}

}
