/*
 * Handles the reply to the login request sent by LoginClickListener. Both outcomes reset the
 * request flags with CloudRequestHelper.updateFlags(true, false). A transport failure or a nonzero
 * error_code shows an error in the activity's warning text. An error_code of 0 stores account,
 * token and password in accountStore, reloads the URC list, starts the push service and closes the
 * login screen.
 */
package com.jaltatia.smarturc.cloud;

import android.content.Intent;

import com.jaltatia.smarturc.activity.MainActivity;
import com.jaltatia.smarturc.cloud.entity.CloudLoginRsp;
import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.cloud.net.CloudRequestHelper;
import com.jaltatia.smarturc.cloud.net.CloudValidator;
import com.jaltatia.smarturc.cloud.net.ResultCallback;
import com.jaltatia.smarturc.cloud.net.TextViewHelper;
import com.jaltatia.smarturc.manager.UrcManager;
import com.jaltatia.smarturc.service.CloudMsgPushService;
import com.jaltatia.smarturc.util.FileLogger;

class LoginCallback implements ResultCallback {

	final LoginClickListener owner;

	LoginCallback(final LoginClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(final TPException ex) {
		FileLogger.logInfo("login", "TPException : " + ex.getError());
		TextViewHelper.showErrorText(owner.activity, owner.activity.warningText, ex.getMessage());
		CloudRequestHelper.updateFlags(true, false);
	}

	@Override
	public void onSuccess(final String json) {
		final CloudLoginRsp rsp = CloudJsonParser.parseLoginRsp(json);
		// Flags are reset before the error_code check, so error and success replies leave them in
		// the same state; this undoes the updateFlags(false, true) call made before the request.
		CloudRequestHelper.updateFlags(true, false);
		if (rsp.error_code != 0) {
			TextViewHelper.showErrorText(owner.activity, owner.activity.warningText,
					CloudValidator.getErrorMessage(rsp.error_code));
		} else {
			// Username and password are read from the input fields again when the reply arrives,
			// not captured when the request was sent.
			owner.activity.accountStore.setUserAccount(owner.activity.usernameInput.getText().toString());
			owner.activity.accountStore.saveAccessToken(rsp.result.token);
			owner.activity.accountStore.setUserPassword(owner.activity.passwordInput.getText()
					.toString());
			// The URC list is reloaded after the token is saved, so the reload runs with the new
			// token already in accountStore.
			UrcManager.getInstance(owner.activity.getApplicationContext()).reloadUrcs();
			// The push service logs in with the same account and token.
			Intent push = new Intent(owner.activity, CloudMsgPushService.class);
			push.putExtra("extra_token", rsp.result.token);
			push.putExtra("extra_username", owner.activity.usernameInput.getText().toString());
			owner.activity.startService(push);
			// MainActivity is started only when jumpToMain is set. The login screen finishes
			// either way.
			if (owner.activity.jumpToMain) {
				owner.activity.startActivity(new Intent(owner.activity, MainActivity.class));
			}
			owner.activity.finish();
		}
	}

}
