package com.jaltatia.smarturc.activity;

import android.view.View;

/**
 * The cancel listener for AboutUrcActivity.<br>
 * 关于urc页面取消监听器。
 * 
 */
class AboutUrcCancelListener implements View.OnClickListener {

	final AboutUrcActivity activity;	// 关于urc页面

	/**
	 * AboutUrcCancelListener constructor.<br>
	 * 关于urc页面取消监听器构造方法。
	 * 
	 */
	AboutUrcCancelListener(AboutUrcActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling only closes the dialog. Counters and the stored firmware keep their values.
	 */
	@Override
	public void onClick(View v) {
		activity.loadingDialog.dismiss();
	}
}
