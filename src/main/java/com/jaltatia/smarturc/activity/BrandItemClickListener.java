package com.jaltatia.smarturc.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * The brand item click listener for BrandActivity.<br>
 * 品牌Activity的品牌点击监听器。
 * 
 */
class BrandItemClickListener implements AdapterView.OnItemClickListener {

	final BrandActivity activity;	// 品牌Activity

	/**
	 * BrandItemClickListener constructor.<br>
	 * 品牌项点击监听器的构造方法。
	 * 
	 */
	BrandItemClickListener(BrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Brand id and name are copied into the shared device before routing by category.
		activity.device.brandId = activity.brands.get(position).id;
		activity.device.brandName = activity.brands.get(position).name;
		// A non-blank Chinese name is appended in brackets, e.g. "A" with "甲" becomes "A(甲)".
		if(activity.brands.get(position).nameCN != null && !activity.brands.get(position).nameCN.trim().isEmpty()){
			activity.device.brandName = activity.device.brandName + "("+activity.brands.get(position).nameCN+")";
		}
		// 按家电类别跳转
		if ("0".equals(activity.device.categoryId)) {
			activity.loadPresearchCodes();
		} else if ("1".equals(activity.device.categoryId)) {
			// Categories 1 and 12 take the same presearch path with the same argument. 0 loads presearch
			// codes, 11 loads media box codes, and others show a toast.
			activity.searchCodes("5");
		}else if ("12".equals(activity.device.categoryId)) {
			activity.searchCodes("5");
		}else if ("11".equals(activity.device.categoryId)) {
			activity.loadMBoxCodes();
		} else {
			activity.showToast("该家电暂不支持");
		}
	}
}
