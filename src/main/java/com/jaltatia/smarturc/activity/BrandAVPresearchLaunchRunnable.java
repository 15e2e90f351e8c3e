/*
 * Runs on the brand page's handler after BrandAVPresearchLoadThread has stored codeNums. It
 * dismisses the loading dialog if it is showing. It then opens AVPresearchActivity with the device
 * under "data" and the code list under "codenums", or toasts that the brand has no codes when the
 * list is empty.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;

import com.jaltatia.smarturc.util.FileLogger;

/**
 * The runnable to launch AVPresearchActivity in BrandActivity.<br>
 * BrandActivity加载AVPresearchActivity的任务.
 * 
 */
class BrandAVPresearchLaunchRunnable implements Runnable {

	final BrandAVPresearchLoadThread loader;	// 品牌影音预搜索加载线程

	/**
	 * BrandAVPresearchLaunchRunnable constructor.<br>
	 * 品牌影音预搜索启动任务的构造方法。
	 * 
	 */
	BrandAVPresearchLaunchRunnable(BrandAVPresearchLoadThread loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		if (loader.activity.loadingDialog.isShowing()) {
			loader.activity.loadingDialog.dismiss();
		}
		if (!loader.activity.codeNums.isEmpty()) {
			Intent intent = new Intent(loader.activity.context,
					AVPresearchActivity.class);
			intent.putExtra("data", loader.activity.device);
			intent.putExtra("codenums", loader.activity.codeNums);
			FileLogger.logInfo(loader.activity.tag, loader.activity.codeNums.toString());
			loader.activity.startActivityFromRight(intent);
		} else {
			loader.activity.showToast("该品牌无编码,请选择其他品牌");
		}
	}
}
