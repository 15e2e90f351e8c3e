/*
 * Gives feedback after each edit of the new password. Below six characters the warning is cleared;
 * otherwise a format error or a strength rating appears in the same warning area.
 */
package com.jaltatia.smarturc.cloud;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.CloudValidator;

class ResetPasswordTextWatcher implements TextWatcher {

	final ResetCloudPasswordActivity activity;

	ResetPasswordTextWatcher(final ResetCloudPasswordActivity activity) {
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
		if (s.length() >= 6) {
			// This reads passwordInput rather than s, so the result depends on the watcher being
			// attached to that field.
			if (!CloudValidator.isValidPassword(activity.passwordInput.getText().toString())) {
				activity.showWarning(R.string.password_input_notice);
			} else {
				// The numbers 6 and 10 go straight to checkPasswordStrength; a level that matches
				// none of the three constants leaves the warning unchanged.
				final int level = CloudValidator.checkPasswordStrength(s.toString(), 6, 10);
				if (level == CloudValidator.LEVEL_WEAK) {
					activity.showWarning(R.string.password_err_weak);
				} else if (level == CloudValidator.LEVEL_MEDIUM) {
					activity.showWarning(R.string.password_err_middle);
				} else if (level == CloudValidator.LEVEL_STRONG) {
					activity.showWarning(R.string.password_err_strong);
				}
			}
		} else {
			activity.clearWarning();
		}
	}

}
