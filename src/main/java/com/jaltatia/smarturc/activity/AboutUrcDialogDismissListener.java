package com.jaltatia.smarturc.activity;

import android.view.View;

/**
 * The dismiss listener for error dialog in AboutUrcActivity.<br>
 * AboutUrcActivity的错误对话框关闭监听器。
 * 
 */
class AboutUrcDialogDismissListener implements View.OnClickListener {

	final AboutUrcActivity activity;	// 关于urc页面

	/**
	 * AboutUrcDialogDismissListener constructor.<br>
	 * 关于urc页面错误对话框关闭监听器构造方法。
	 * 
	 */
	AboutUrcDialogDismissListener(AboutUrcActivity activity) {
		this.activity = activity;
	}

	/**
	 * Closes the error dialog only. Nothing is sent again.
	 */
	@Override
	public void onClick(View v) {
		activity.loadingDialog.dismiss();
	}
}
