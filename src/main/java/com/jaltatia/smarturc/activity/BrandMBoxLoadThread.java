package com.jaltatia.smarturc.activity;

import java.util.ArrayList;

/**
 * The thread to load data for MBoxSearchActivity.<br>
 * MBoxSearchActivity通过此线程加载数据。
 * 
 */
class BrandMBoxLoadThread extends Thread {

	final BrandActivity activity;	// 品牌页面

	/**
	 * BrandMBoxLoadThread constructor.<br>
	 * 品牌机顶盒加载线程的构造方法。
	 * 
	 */
	BrandMBoxLoadThread(BrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Loaded off the UI thread. codeNums is assigned before the launch runnable is posted,
		// so it reads the new list.
		activity.codeNums = (ArrayList<String>) activity.dataManager.getSysCodeNums(
				activity.device.categoryId, activity.device.brandId);
		activity.handler.post(new BrandMBoxLaunchRunnable(this));
	}
}
