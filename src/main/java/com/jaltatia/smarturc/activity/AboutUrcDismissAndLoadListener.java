package com.jaltatia.smarturc.activity;

import android.view.View;

/**
 * The dismiss and load listener for AboutUrcActivity.<br>
 * 关于urc页面关闭和加载监听器。
 * 
 */
class AboutUrcDismissAndLoadListener implements View.OnClickListener {

	final AboutUrcActivity activity;		// 关于urc页面

	/**
	 * AboutUrcDismissAndLoadListener constructor.<br>
	 * 关于urc页面关闭和加载监听器构造方法。
	 * 
	 */
	AboutUrcDismissAndLoadListener(AboutUrcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingDialog.dismiss();
		// The dialog closes before the upgrade request is sent again. retryCount is not reset
		// here.
		activity.doUpgrade();
	}
}
