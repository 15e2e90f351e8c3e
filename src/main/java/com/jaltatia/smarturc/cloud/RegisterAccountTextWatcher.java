/*
 * Text watcher for RegisterCloudAccountActivity's account field. After each edit it classifies the
 * text with CloudValidator and records the type in accountType. Only while countdownRemaining is 0
 * does it enable or disable the verification code button; during a countdown the button is left
 * alone.
 */
package com.jaltatia.smarturc.cloud;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.CloudValidator;

/**
 * Sets the account type from the account input and toggles the send button when no countdown is
 * running.
 */
class RegisterAccountTextWatcher implements TextWatcher {

	final RegisterCloudAccountActivity activity;

	RegisterAccountTextWatcher(final RegisterCloudAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
		// The text is read once and reused for every validator call.
		final String input = s.toString();
		// Input that is neither email nor phone leaves accountType unchanged.
		if (CloudValidator.isEmailAddress(input) || CloudValidator.isPhoneNumber(input)) {
			// Email is tested first, so input matching both is stored as 0 (email); a phone number
			// is stored as 1.
			if (CloudValidator.isEmailAddress(input)) {
				activity.accountType = 0;
			} else {
				activity.accountType = 1;
			}
			// 发送按钮激活
			if (activity.countdownRemaining == 0) {
				activity.setViewEnabled(activity.vericodeButton, true);
				// The label is reset to vericode_get each time the input becomes valid.
				activity.vericodeButton.setText(R.string.vericode_get);
			}
		} else if (activity.countdownRemaining == 0) {
			// Invalid input only disables the button; its label and accountType stay as they were.
			activity.setViewEnabled(activity.vericodeButton, false);
		}

	}

}
