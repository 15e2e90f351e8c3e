/*
 * Background request without any dialog. It posts the content, checks the response's error code,
 * and then reports to the callback or forces a new login. Every path ends in a callback on this
 * pool thread, except an authorization error when restartLogin is true, or when notifyCaller is
 * also false.
 */
package com.jaltatia.smarturc.cloud.net;

import android.content.Intent;

import com.jaltatia.smarturc.cloud.LoginCloudAccountActivity;
import com.jaltatia.smarturc.cloud.entity.ErrorCodeRsp;
import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.config.MainApplication;
import com.jaltatia.smarturc.config.SettingsPreferences;

final class RequestTask implements Runnable {

	final String url;
	final String content;
	final ResultCallback callback;

	RequestTask(String url, String content, ResultCallback callback) {
		this.url = url;
		this.content = content;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			// Exceptions other than TPException are not caught here and leave the callback without
			// any answer.
			String response = HttpManager.post(url, content);
			ErrorCodeRsp errCode = CloudJsonParser.parseErrorCodeRsp(response);

			// authorization errors lead to a new login
			if (errCode.error_code == -20651
					|| errCode.error_code == -20001
					|| errCode.error_code == -20675) {

				CloudRequestHelper.lock.readLock().lock();
				boolean doReLogin = CloudRequestHelper.restartLogin;
				boolean doNotifyCaller = CloudRequestHelper.notifyCaller;
				CloudRequestHelper.lock.readLock().unlock();

				if (doReLogin) {
					// re-login
					new SettingsPreferences(MainApplication.getAppContext())
							.clearAccessToken();

					Intent intent = new Intent(MainApplication.getAppContext(),
							LoginCloudAccountActivity.class);
					ToastUtil.showWarningToast("授权过期，请重新重登");
					// NEW_TASK is needed because the start uses the application context rather
					// than an activity. CLEAR_TOP brings the login screen to the top.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MainApplication.getAppContext().startActivity(intent);

					// Asks other screens listening for this action to close, so the login screen
					// is left alone.
					Intent intentFinish = new Intent("com.jaltatia.smarturc.finish_activity");
					MainApplication.getAppContext().sendBroadcast(intentFinish);
				} else {
					if (doNotifyCaller) {
						callback.onSuccess(response);
					}
				}
			} else {
				callback.onSuccess(response);
				// other error codes are handled by caller
			}
		} catch (TPException e) {
			// Network or parse failures go straight to the caller; there is no retry dialog on
			// this path.
			callback.onFailure(e);
		}

	}
}
