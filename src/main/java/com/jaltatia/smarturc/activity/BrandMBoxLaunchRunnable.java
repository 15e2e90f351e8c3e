/*
 * Runs on the brand page's handler after BrandMBoxLoadThread has stored codeNums. It dismisses the
 * loading dialog if it is showing. It then opens MBoxSearchActivity with the device under "data"
 * and the code list under "codenums", or toasts that the brand has no codes when the list is
 * empty.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;

import com.jaltatia.smarturc.util.FileLogger;

/**
 * The runnable to launch MBoxSearchActivity in BrandActivity.<br>
 * BrandActivity加载MBoxSearchActivity的任务.
 * 
 */
class BrandMBoxLaunchRunnable implements Runnable {

	final BrandMBoxLoadThread loader;	// 品牌机顶盒加载线程

	/**
	 * BrandMBoxLaunchRunnable constructor.<br>
	 * 品牌机顶盒启动任务的构造方法
	 * 
	 */
	BrandMBoxLaunchRunnable(BrandMBoxLoadThread loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		if (loader.activity.loadingDialog.isShowing()) {
			loader.activity.loadingDialog.dismiss();
		}
		if (!loader.activity.codeNums.isEmpty()) {
			Intent intent = new Intent(loader.activity.context,
					MBoxSearchActivity.class);
			intent.putExtra("data", loader.activity.device);
			intent.putExtra("codenums", loader.activity.codeNums);
			FileLogger.logInfo(loader.activity.tag, loader.activity.codeNums.toString());
			loader.activity.startActivityFromRight(intent);
		} else {
			loader.activity.showToast("该品牌无编码,请选择其他品牌");
		}
	}
}
