package com.jaltatia.smarturc.activity;

import android.view.View;

// 关于app页面重试点击监听器
class AboutAppRetryClickListener implements View.OnClickListener {

	final AboutAppActivity activity;		// 关于app页面
	final String message;			// 提示

	AboutAppRetryClickListener(AboutAppActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		activity.loadingDialog.dismiss();
		// The dialog is closed first. The download of the URL given at construction then starts
		// over the mobile network (1 is DownloadManager.Request.NETWORK_MOBILE).
		activity.startDownload(message, 1);
	}
}
