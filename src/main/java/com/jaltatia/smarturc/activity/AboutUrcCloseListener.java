package com.jaltatia.smarturc.activity;

import android.view.View;

/**
 * The close listener for AboutUrcActivity.<br>
 * 关于urc页面关闭监听器。
 * 
 */
class AboutUrcCloseListener implements View.OnClickListener {

	final AboutUrcActivity activity;	// 关于urc页面

	/**
	 * AboutUrcCloseListener constructor.<br>
	 * 关于urc页面关闭监听器构造方法。
	 * 
	 */
	AboutUrcCloseListener(AboutUrcActivity activity) {
		this.activity = activity;
	}

	/**
	 * Closing the dialog stops nothing. Work already queued on the handler still runs.
	 */
	@Override
	public void onClick(View v) {
		activity.loadingDialog.dismiss();
	}
}
