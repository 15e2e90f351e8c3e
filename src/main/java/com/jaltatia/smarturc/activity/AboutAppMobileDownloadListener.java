/*
 * Click handler on the about screen that passes one stored URL to AboutAppActivity.startDownload,
 * limited to mobile networks.
 */
package com.jaltatia.smarturc.activity;

import android.app.DownloadManager;
import android.view.View;

// 关于app页面移动网络下载点击监听器
class AboutAppMobileDownloadListener implements View.OnClickListener {

	final AboutAppActivity activity;		// 关于app页面
	final String url;			// 下载地址

	AboutAppMobileDownloadListener(AboutAppActivity activity, String url) {
		this.activity = activity;
		// Captured when the listener is built, so a click downloads the URL known at that time.
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		activity.loadingDialog.dismiss();
		// The dialog is closed first. The download of the URL given at construction then starts
		// over the mobile network.
		activity.startDownload(url, DownloadManager.Request.NETWORK_MOBILE);
	}
}
