/*
 * Handles the reply to the password-reset request. A failure or a nonzero error_code shows a
 * warning toast; error_code 0 shows a success toast and returns to the login screen.
 */
package com.jaltatia.smarturc.cloud;

import android.content.Intent;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.entity.CloudDefaultRsp;
import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.cloud.net.CloudValidator;
import com.jaltatia.smarturc.cloud.net.ResultCallback;
import com.jaltatia.smarturc.cloud.net.ToastUtil;

class ResetPasswordCallback implements ResultCallback {

	final ResetPasswordClickListener owner;

	ResetPasswordCallback(final ResetPasswordClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(final TPException ex) {
		ToastUtil.showWarningToast(ex.getMessage());
	}

	@Override
	public void onSuccess(final String json) {
		final CloudDefaultRsp parseDefaultRsp = CloudJsonParser.parseDefaultRsp(json);
		if (parseDefaultRsp.error_code == 0) {
			ToastUtil.showInfoToast(CloudValidator.getString(R.string.password_reset_success));
			final Intent intent = new Intent(owner.activity, LoginCloudAccountActivity.class);
			// CLEAR_TOP closes the activities above an existing login screen in the task, so the
			// reset screens are removed instead of left under it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			owner.activity.startActivity(intent);
		} else {
			ToastUtil.showWarningToast(CloudValidator.getErrorMessage(parseDefaultRsp.error_code));
		}
	}

}
