/*
 * Cloud result callback for the About App page. It moves both outcomes onto the UI thread: success
 * goes to AboutAppUpdateRunnable with the raw response string, and failure goes to
 * AboutAppErrorRunnable with the exception.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.cloud.net.ResultCallback;
import com.jaltatia.smarturc.cloud.entity.TPException;

// 关于app页面云回调
class AboutAppCloudCallback implements ResultCallback {

	final AboutAppActivity activity;		// 关于APP页面

	AboutAppCloudCallback(AboutAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.runOnUiThread(new AboutAppUpdateRunnable(this, data));
	}

	@Override
	public void onFailure(TPException e) {
		activity.runOnUiThread(new AboutAppErrorRunnable(this, e));
	}
}
