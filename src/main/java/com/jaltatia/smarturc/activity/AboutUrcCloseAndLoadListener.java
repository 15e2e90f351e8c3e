package com.jaltatia.smarturc.activity;

import android.view.View;

/**
 * The close and load listener for AboutUrcActivity.<br>
 * 关于urc页面关闭和加载监听器。
 * 
 */
class AboutUrcCloseAndLoadListener implements View.OnClickListener {

	final AboutUrcActivity activity;	// 关于urc页面

	/**
	 * AboutUrcCloseAndLoadListener constructor.<br>
	 * 关于urc页面关闭和加载监听器构造方法。
	 * 
	 */
	AboutUrcCloseAndLoadListener(AboutUrcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingDialog.dismiss();
		// Same steps as the dismiss-and-load listener: close the dialog, then send the upgrade
		// request again.
		activity.doUpgrade();
	}
}
