/*
 * Dismisses the dialog and removes the download whose id is stored in settings from the download
 * manager, unless the id is -1. It then passes url to confirmDownloadOnNetwork.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

// 关于app页面删除点击监听器
class AboutAppDeleteClickListener implements View.OnClickListener {

	final AboutAppActivity activity;	// 关于app页面

	final String url;	// 下载地址

	AboutAppDeleteClickListener(AboutAppActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		activity.loadingDialog.dismiss();
		long id = activity.settings.getAppDownloadId();
		if(id != -1) {
			activity.downloadManager.remove(id);
		}
		activity.confirmDownloadOnNetwork(url);
	}
}
