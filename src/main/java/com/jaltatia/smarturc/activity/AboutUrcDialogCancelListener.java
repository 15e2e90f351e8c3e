package com.jaltatia.smarturc.activity;

import android.view.View;

/**
 * The cancel listener for dialog in AboutUrcActivity.<br>
 * 关于urc页面对话框取消监听器。
 * 
 */
class AboutUrcDialogCancelListener implements View.OnClickListener {

	final AboutUrcActivity activity;	// 关于urc页面

	/**
	 * AboutUrcDialogCancelListener constructor.<br>
	 * 关于urc页面对话框取消监听器的构造方法。
	 * 
	 */
	AboutUrcDialogCancelListener(AboutUrcActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only the dialog is closed. No query or upgrade is started from this button.
	 */
	@Override
	public void onClick(View v) {
		activity.loadingDialog.dismiss();
	}
}
