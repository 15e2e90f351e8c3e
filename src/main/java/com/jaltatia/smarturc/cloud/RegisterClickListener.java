/*
 * Handles the register button. It checks the username, the verification code and the terms
 * agreement in that order, and shows a toast for the first failure. When all pass it asks the
 * server to check the code, and RegisterVeriCodeCallback handles the answer.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.CloudNetworkApi;
import com.jaltatia.smarturc.cloud.net.CloudValidator;
import com.jaltatia.smarturc.cloud.net.ToastUtil;

class RegisterClickListener implements View.OnClickListener {

	final RegisterCloudAccountActivity activity;

	RegisterClickListener(final RegisterCloudAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		v.requestFocusFromTouch();
		if (CloudValidator.isEmptyInput(activity.usernameInput)) {
			ToastUtil.showErrorToast(R.string.user_not_empty);
		} else if (!CloudValidator.isPhoneInput(activity.usernameInput)
				&& !CloudValidator.isEmailInput(activity.usernameInput)) {
			ToastUtil.showErrorToast(R.string.user_input_notice);
		} else if (CloudValidator.isEmptyInput(activity.vericodeInput)) {
			ToastUtil.showErrorToast(R.string.vericode_not_empty);
		} else if (!activity.agreeCheckBox.isChecked()) {
			ToastUtil.showErrorToast(R.string.service_item_not_agree);
		} else {
			// Only the username and the code are sent in this step.
			CloudNetworkApi.checkRegVeriCode(activity, true,
					CloudValidator.getString(R.string.vericode_checking), activity.usernameInput
							.getText().toString(), activity.vericodeInput.getText().toString(),
					new RegisterVeriCodeCallback(this));
		}
	}

}
