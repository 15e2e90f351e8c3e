/*
 * Builds the brand page's dataIds off the UI thread by grouping the brand's code numbers under the
 * data id each maps to for keyword, then posts BrandDataIdLaunchRunnable.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.DataId;
import com.jaltatia.smarturc.util.FileLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The thread to load data id for AVSearchActivity.<br>
 * AVSearchActivity的加载dataid的线程。
 * 
 */
class BrandDataIdLoadThread extends Thread {

	final BrandActivity activity;	// 品牌页面

	final String keyword;			// 关键词

	/**
	 * BrandDataIdLoadThread constructor.<br>
	 * 品牌导出dataid的线程构造方法。
	 * 
	 * @param keyword
	 *            search keyword.<br>
	 *            搜索关键词。
	 */
	BrandDataIdLoadThread(BrandActivity activity, String keyword) {
		super();
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		// The list is replaced before loading. If codeNums is null or empty it stays empty, and
		// the launcher shows the no-codes toast.
		activity.dataIds = new ArrayList<DataId>();
		List<String> codeNums = activity.dataManager.getSysCodeNums(
				activity.device.categoryId, activity.device.brandId);
		FileLogger.logInfo(activity.tag, String.valueOf(codeNums));
		if (codeNums != null && !codeNums.isEmpty()) {
			Map<String, String> dataIds = activity.dataManager.getKeyValueMap(
					codeNums, keyword);
			FileLogger.logInfo(activity.tag, dataIds.toString());
			for (String codeNum : codeNums) {
				String dataId = dataIds.get(codeNum);
				// Code numbers with no data id in the map are skipped.
				if (dataId != null) {
					DataId model = new DataId(dataId);
					// contains and indexOf use DataId.equals to find an existing group. For
					// example, codes A and B both mapping to "x" give one DataId "x" with codeNums
					// [A, B]. Groups keep the order of first appearance.
					if (activity.dataIds.contains(model)) {
						activity.dataIds.get(activity.dataIds.indexOf(model)).codeNums
								.add(codeNum);
					} else {
						model.codeNums.add(codeNum);
						activity.dataIds.add(model);
					}
				}
			}
			FileLogger.logInfo(activity.tag, activity.dataIds.toString());
		}
		activity.handler.post(new BrandDataIdLaunchRunnable(this));
	}
}
