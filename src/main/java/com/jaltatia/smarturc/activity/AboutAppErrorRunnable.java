/*
 * Runs on the UI thread after a failed cloud request. It dismisses the loading dialog, toasts the
 * exception message and sets hasCheckedUpdate back to false.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.cloud.entity.TPException;

// 错误处理任务
class AboutAppErrorRunnable implements Runnable {

	final AboutAppCloudCallback callback;	// 云回调
	final TPException exception;		// 自定义异常

	AboutAppErrorRunnable(AboutAppCloudCallback callback, TPException exception) {
		this.callback = callback;
		this.exception = exception;
	}

	@Override
	public void run() {
		callback.activity.loadingDialog.dismiss();
		callback.activity.showToast(exception.getMessage());
		callback.activity.hasCheckedUpdate = false;
	}
}
