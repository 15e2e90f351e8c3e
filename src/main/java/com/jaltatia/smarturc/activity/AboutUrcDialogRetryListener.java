package com.jaltatia.smarturc.activity;

import android.view.View;

/**
 * The retry listener for error dialog in AboutUrcActivity.<br>
 * AboutUrcActivity的错误对话框重试监听器。
 * 
 */
class AboutUrcDialogRetryListener implements View.OnClickListener {

	final AboutUrcActivity activity;	// 关于urc页面

	/**
	 * AboutUrcDialogRetryListener constructor.<br>
	 * 关于urc页面错误对话框重试监听器构造方法。
	 * 
	 */
	AboutUrcDialogRetryListener(AboutUrcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingDialog.dismiss();
		// The dialog closes, then the firmware query starts again. versionQueryRetry is not reset
		// here, so it keeps counting toward the limit.
		activity.startFirmwareQuery();
	}
}
