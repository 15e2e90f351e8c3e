/*
 * Click listener for the About App page that only dismisses its loading dialog.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

// 关于app页面取消监听器
class AboutAppCancelListener implements View.OnClickListener {

	final AboutAppActivity activity;	// 关于app页面

	AboutAppCancelListener(AboutAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingDialog.dismiss();
	}
}
