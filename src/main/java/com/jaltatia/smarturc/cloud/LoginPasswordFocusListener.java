/*
 * Restyles the login password field when focus changes: highlighted background and text colors
 * while focused, normal ones after. When focus leaves the field it also validates the password and
 * writes the first error into the shared warning text. LoginPasswordTextWatcher clears that
 * warning once an edit fixes the error.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.CloudValidator;
import com.jaltatia.smarturc.cloud.net.TextViewHelper;

class LoginPasswordFocusListener implements View.OnFocusChangeListener {

	final LoginCloudAccountActivity activity;

	LoginPasswordFocusListener(final LoginCloudAccountActivity activity) {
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
			// A password that passes both checks leaves the current warning untouched, so an
			// earlier username warning stays visible.
			if (CloudValidator.isEmptyInput(activity.passwordInput)) {
				TextViewHelper.showErrorResource(activity, activity.warningText,
						R.string.password_not_empty);
			} else if (!CloudValidator.isValidPassword(activity.passwordInput.getText().toString())) {
				TextViewHelper.showErrorResource(activity, activity.warningText,
						R.string.password_input_notice);
			}
		} else {
			activity.passwordInput.setTextColor(activity.getResources().getColor(
					R.color.text_high_light));
			activity.passwordLabel.setTextColor(activity.getResources().getColor(
					R.color.text_high_light));
			activity.layoutPassword.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input_p);
		}
	}

}
