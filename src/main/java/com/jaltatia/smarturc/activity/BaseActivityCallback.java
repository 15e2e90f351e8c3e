package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.view.OnActionBarClickListener;

/**
 * The callback for BaseActivity.<br>
 * 基本Activity的回调。
 * 
 */
class BaseActivityCallback implements OnActionBarClickListener {

	final BaseActivity activity;	// 基础activity

	/**
	 * BaseActivityCallback constructor.<br>
	 * 基础activity回调的构造方法。
	 * 
	 */
	BaseActivityCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightButtonClick() {

	}

	/**
	 * Finishes with the left animation on the back icon, but only while the back key is
	 * enabled.
	 */
	@Override
	public void onLeftIconClick() {
		if (activity.backKeyEnabled) {
			activity.finishWithLeftAnim();
		}
	}
}
