/*
 * Handles the login button. It checks the inputs in a fixed order, and the first failure shows a
 * toast and stops: empty username, a username that is neither a phone number nor an email address,
 * empty password, then an invalid password. Only when every check passes does it send the login
 * request, and LoginCallback handles the reply.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.CloudNetworkApi;
import com.jaltatia.smarturc.cloud.net.CloudRequestHelper;
import com.jaltatia.smarturc.cloud.net.CloudValidator;
import com.jaltatia.smarturc.cloud.net.ToastUtil;

class LoginClickListener implements View.OnClickListener {

	final LoginCloudAccountActivity activity;

	LoginClickListener(final LoginCloudAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Taking focus on the button can move focus off an input field, so that field's focus
		// listener runs its own check and styling.
		v.requestFocusFromTouch();
		if (CloudValidator.isEmptyInput(activity.usernameInput)) {
			ToastUtil.showErrorToast(R.string.user_not_empty);
		} else if (!CloudValidator.isPhoneInput(activity.usernameInput)
				&& !CloudValidator.isEmailInput(activity.usernameInput)) {
			ToastUtil.showErrorToast(R.string.user_input_notice);
		} else if (CloudValidator.isEmptyInput(activity.passwordInput)) {
			ToastUtil.showErrorToast(R.string.password_not_empty);
		} else if (!CloudValidator.isValidPassword(activity.passwordInput.getText().toString())) {
			ToastUtil.showErrorToast(R.string.password_input_notice);
		} else {
			activity.refreshView();
			// Marks a request as in progress; LoginCallback clears this with updateFlags(true,
			// false) on both outcomes.
			CloudRequestHelper.updateFlags(false, true);

			final String username = activity.usernameInput.getText().toString();
			final String password = activity.passwordInput.getText().toString();

			CloudNetworkApi.login(activity, true,
					CloudValidator.getString(R.string.user_login_doing), username, password,
					new LoginCallback(this));
		}
	}

}
