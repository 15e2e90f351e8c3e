/*
 * Runs on the UI thread with a successful cloud response. It logs the response, dismisses the
 * loading dialog and parses it as a CloudTempRsp carrying a CloudAppUpdateEntity.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.cloud.net.CloudValidator;
import com.jaltatia.smarturc.cloud.entity.CloudAppUpdateEntity;
import com.jaltatia.smarturc.cloud.entity.CloudTempRsp;
import com.jaltatia.smarturc.util.FileLogger;

// 更新处理任务
class AboutAppUpdateRunnable implements Runnable {

	final AboutAppCloudCallback callback;
	final String response;

	AboutAppUpdateRunnable(AboutAppCloudCallback callback, String response) {
		this.callback = callback;
		this.response = response;
	}

	@Override
	public void run() {
		FileLogger.logInfo(callback.activity.tag, response);
		callback.activity.loadingDialog.dismiss();
		// 解析响应
		CloudTempRsp rsp = CloudJsonParser
				.parseTempRsp(response, CloudAppUpdateEntity.class);
		// On error_code 0 the parsed response is kept on the activity. The raw JSON string, not
		// the parsed object, is saved through setLastVersion before refreshVersionInfo runs. Any
		// other code clears hasCheckedUpdate and toasts the message CloudValidator maps from that
		// code.
		if (rsp.error_code == 0) {
			callback.activity.updateResponse = rsp;
			callback.activity.hasCheckedUpdate = true;
			callback.activity.settings.setUpdateInfoGot(true);
			callback.activity.settings.setLastVersion(response);
			callback.activity.refreshVersionInfo();
		} else {
			callback.activity.hasCheckedUpdate = false;
			callback.activity.showToast(CloudValidator.getErrorMessage(rsp.error_code));
		}
	}
}
