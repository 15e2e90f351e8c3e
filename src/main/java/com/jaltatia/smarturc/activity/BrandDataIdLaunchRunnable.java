/*
 * Runs on the brand page's handler after BrandDataIdLoadThread has filled dataIds, and picks the
 * next page from the list's size. It dismisses the loading dialog first if it is showing.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;

/**
 * The runnable to launch AVSearchActivity in BrandActivity.<br>
 * BrandActivity加载AVSearchActivity或者AVPresearchActivity的任务。
 * 
 */
class BrandDataIdLaunchRunnable implements Runnable {

	final BrandDataIdLoadThread loader;	// 品牌导出Dataid线程

	/**
	 * BrandDataIdLaunchRunnable constructor.<br>
	 * 品牌Dataid启动任务的构造方法。
	 * 
	 */
	BrandDataIdLaunchRunnable(BrandDataIdLoadThread loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		if (loader.activity.loadingDialog.isShowing()) {
			loader.activity.loadingDialog.dismiss();
		}
		// One data id opens AVSearchActivity with that DataId under "dataid". Two or more open
		// AVPresearchActivity with the whole list under "dataids". An empty list shows the
		// no-codes toast.
		if (loader.activity.dataIds.size() == 1) {
			Intent intent = new Intent(loader.activity.context,
					AVSearchActivity.class);
			intent.putExtra("data", loader.activity.device);
			intent.putExtra("dataid", loader.activity.dataIds.get(0));
			loader.activity.startActivityFromRight(intent);
		} else if (loader.activity.dataIds.size() > 1) {
			Intent intent = new Intent(loader.activity.context,
					AVPresearchActivity.class);
			intent.putExtra("data", loader.activity.device);
			intent.putExtra("dataids", loader.activity.dataIds);
			loader.activity.startActivityFromRight(intent);
		} else {
			loader.activity.showToast("该品牌无编码,请选择其他品牌");
		}
	}
}
