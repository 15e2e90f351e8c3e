/*
 * The view and the target state are fixed at construction, so each run applies the same change no
 * matter when it executes.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

/** 将view的enabled状态设置为指定值 */
class SetViewEnabledRunnable implements Runnable {

	final RegisterCloudAccountActivity activity;
	final View view;
	final boolean enabled;

	SetViewEnabledRunnable(final RegisterCloudAccountActivity activity, final View view,
			final boolean enabled) {
		this.activity = activity;
		this.view = view;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		view.setEnabled(enabled);
	}

}
