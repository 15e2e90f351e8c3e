/*
 * Handles each countdown tick on the account-reset screen. While time remains, it shows the
 * seconds left on the code button and queues the next tick on the cached pool. At zero it restores
 * the button label.
 */
package com.jaltatia.smarturc.cloud;

import android.os.Handler;
import android.os.Message;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.CloudValidator;
import com.jaltatia.smarturc.cloud.net.ExecutorHolder;

class ResetCountdownCallback implements Handler.Callback {

	final ResetCloudAccountActivity activity;

	ResetCountdownCallback(final ResetCloudAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(final Message msg) {
		if (activity.countdownRemaining > 0) {
			activity.vericodeButton.setText(String.format(
					CloudValidator.getString(R.string.vericode_wait_for_time),
					activity.countdownRemaining));
			ExecutorHolder.getCachedPool().execute(activity.countdownRunnable);
		} else {
			// At zero the button is enabled again only if the username is still a valid email
			// address or phone number.
			if (CloudValidator.isEmailInput(activity.usernameInput)
					|| CloudValidator.isPhoneInput(activity.usernameInput)) {
				activity.vericodeButton.setEnabled(true);
			}
			activity.vericodeButton.setText(R.string.vericode_name);
		}
		return false;
	}

}
