package com.jaltatia.smarturc.activity;

import android.view.View;

/**
 * The dismiss listener for AboutUrcActivity.<br>
 * 关于urc页面关闭监听器。
 * 
 */
class AboutUrcDismissListener implements View.OnClickListener {

	final AboutUrcActivity activity;	// 关于urc页面

	/**
	 * AboutUrcDismissListener constructor.<br>
	 * 关于urc页面关闭监听器构造方法。
	 * 
	 */
	AboutUrcDismissListener(AboutUrcActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only closes the loading dialog. Firmware and counter fields keep their values.
	 */
	@Override
	public void onClick(View v) {
		activity.loadingDialog.dismiss();
	}
}
