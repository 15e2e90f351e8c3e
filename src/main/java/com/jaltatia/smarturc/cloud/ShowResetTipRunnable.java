/*
 * Puts a message, given by resource id, into the reset screen's warning text and shows it; the
 * text is set before the view becomes visible, so the old message never shows.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

class ShowResetTipRunnable implements Runnable {

	final int messageResId;
	final ResetCloudPasswordActivity activity;

	ShowResetTipRunnable(final ResetCloudPasswordActivity activity, final int messageResId) {
		this.activity = activity;
		this.messageResId = messageResId;
	}

	@Override
	public void run() {
		activity.warningText.setText(messageResId);
		activity.warningText.setVisibility(View.VISIBLE);
	}

}
