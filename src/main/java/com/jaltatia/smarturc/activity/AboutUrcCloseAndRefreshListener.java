package com.jaltatia.smarturc.activity;

import android.view.View;

/**
 * The close and refresh listener for AboutUrcActivity.<br>
 * 关于urc页面关闭和刷新监听器。
 * 
 */
class AboutUrcCloseAndRefreshListener implements View.OnClickListener {

	final AboutUrcActivity activity;	// 关于urc页面

	/**
	 * AboutUrcCloseAndRefreshListener constructor.<br>
	 * 关于urc页面关闭和刷新监听器构造方法。
	 * 
	 */
	AboutUrcCloseAndRefreshListener(AboutUrcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingDialog.dismiss();
		// Resumes status polling without re-sending the upgrade. statusQueryRetry keeps its count, so
		// earlier failures still count toward the limit.
		activity.waitForUpgrade();
	}
}
