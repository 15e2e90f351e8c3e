/*
 * Restyles the reset screen's new-password field when focus changes. When focus leaves the field
 * it checks only the length.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.R;

class ResetPasswordFocusListener implements View.OnFocusChangeListener {

	final ResetCloudPasswordActivity activity;

	ResetPasswordFocusListener(final ResetCloudPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		if (!hasFocus) {
			activity.layoutPassword.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input);
			activity.passwordLabel.setTextColor(activity.getResources().getColor(
					R.color.text_primary));
			activity.passwordInput.setTextColor(activity.getResources().getColor(
					R.color.text_primary));
			// Example: leaving the field with five characters shows the length error. With six or
			// more, any warning is cleared, including a format or strength warning from
			// ResetPasswordTextWatcher.
			if (activity.passwordInput.getText().toString().length() < 6) {
				activity.showWarning(R.string.password_cloud_err_length);
			} else {
				activity.clearWarning();
			}
		} else {
			activity.layoutPassword.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input_p);
			activity.passwordLabel.setTextColor(activity.getResources().getColor(
					R.color.text_high_light));
			activity.passwordInput.setTextColor(activity.getResources().getColor(
					R.color.text_high_light));
		}
	}

}
