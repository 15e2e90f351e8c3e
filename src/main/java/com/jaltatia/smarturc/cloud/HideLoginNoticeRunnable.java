/*
 * Hides the login screen's warning text; INVISIBLE keeps its space in the layout, so the form does
 * not shift.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

class HideLoginNoticeRunnable implements Runnable {

	final LoginCloudAccountActivity activity;

	HideLoginNoticeRunnable(final LoginCloudAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.warningText.setVisibility(View.INVISIBLE);
	}

}
