/*
 * Validates the two reset-password fields on click. When they match and pass the password rule, it
 * sends the reset request, and ResetPasswordCallback handles the reply.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.CloudNetworkApi;
import com.jaltatia.smarturc.cloud.net.CloudValidator;

/**
 * Submits the new password together with the account name and code passed in through extras.
 */
class ResetPasswordClickListener implements View.OnClickListener {

	final ResetCloudPasswordActivity activity;

	ResetPasswordClickListener(final ResetCloudPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		v.requestFocusFromTouch();
		final String password = activity.passwordInput.getText().toString();
		final String confirmPassword = activity.passwordAgainInput.getText().toString();
		// The match check runs first, so mismatched entries show the mismatch warning even if the
		// password is also invalid; String.equals compares exactly, including case.
		if (!password.equals(confirmPassword)) {
			activity.showWarning(R.string.password_err_not_match);
		} else if (!CloudValidator.isValidPassword(activity.passwordInput.getText().toString())) {
			activity.showWarning(R.string.password_input_notice);
		} else {
			// Uses the keys "cloudUserName", "veriCode" and "accountType" from extras.
			final String cloudUserName = activity.extras.getString("cloudUserName");
			final String veriCode = activity.extras.getString("veriCode");
			// Bundle.getInt returns 0 when accountType is missing from the extras.
			final int accountType = activity.extras.getInt("accountType");
			CloudNetworkApi.resetCloudPassword(activity, true,
					CloudValidator.getString(R.string.password_modify_doing), cloudUserName,
					password, veriCode, accountType, new ResetPasswordCallback(this));
		}

	}

}
