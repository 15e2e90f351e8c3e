/*
 * Hides the reset-password screen's warning text; INVISIBLE keeps its layout space, so the fields
 * below do not move.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

class HideResetTipRunnable implements Runnable {

	final ResetCloudPasswordActivity activity;

	HideResetTipRunnable(final ResetCloudPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.warningText.setVisibility(View.INVISIBLE);

	}

}
