/*
 * Reads the system code numbers for the device's category and brand off the UI thread. It stores
 * them as the activity's codeNums, which the cast requires to be an ArrayList, then posts
 * BrandAVPresearchLaunchRunnable.
 */
package com.jaltatia.smarturc.activity;

import java.util.ArrayList;

/**
 * The thread to load data for AVPresearchActivity.<br>
 * AVPresearchActivity通过此线程加载数据。
 * 
 */
class BrandAVPresearchLoadThread extends Thread {

	final BrandActivity activity;	// 品牌页面

	/**
	 * BrandAVPresearchLoadThread constructor.<br>
	 * 品牌影音预搜索加载线程的构造方法。
	 * 
	 */
	BrandAVPresearchLoadThread(BrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.codeNums = (ArrayList<String>) activity.dataManager.getSysCodeNums(
				activity.device.categoryId, activity.device.brandId);
		activity.handler.post(new BrandAVPresearchLaunchRunnable(this));
	}
}
