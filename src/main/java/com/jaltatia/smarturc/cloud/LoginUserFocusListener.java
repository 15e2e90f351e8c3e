/*
 * Restyles the login username field when focus changes and highlights it while focused. When focus
 * leaves the field it checks that the username is not empty and is a phone number or an email
 * address. The first failure is written into the shared warning text, which LoginUserTextWatcher
 * clears once an edit fixes it.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.CloudValidator;
import com.jaltatia.smarturc.cloud.net.TextViewHelper;

class LoginUserFocusListener implements View.OnFocusChangeListener {

	final LoginCloudAccountActivity activity;

	LoginUserFocusListener(final LoginCloudAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		if (!hasFocus) {
			activity.layoutUsername.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input);
			activity.usernameLabel.setTextColor(activity.getResources().getColor(R.color.text_primary));
			activity.usernameInput.setTextColor(activity.getResources().getColor(R.color.text_primary));
			// A username that passes both checks leaves the current warning as it is, so an
			// earlier password warning stays visible.
			if (CloudValidator.isEmptyInput(activity.usernameInput)) {
				TextViewHelper.showErrorResource(activity, activity.warningText, R.string.user_not_empty);
			} else if (!(CloudValidator.isPhoneInput(activity.usernameInput)
					|| CloudValidator.isEmailInput(activity.usernameInput))) {
				TextViewHelper.showErrorResource(activity, activity.warningText, R.string.user_input_notice);
			}
		} else {
			activity.layoutUsername.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input_p);
			activity.usernameLabel.setTextColor(activity.getResources().getColor(
					R.color.text_high_light));
			activity.usernameInput.setTextColor(activity.getResources().getColor(
					R.color.text_high_light));
		}
	}

}
