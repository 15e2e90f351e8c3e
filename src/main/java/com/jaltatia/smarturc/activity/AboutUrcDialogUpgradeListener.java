package com.jaltatia.smarturc.activity;

import android.view.View;

/**
 * The upgrade listener for upgrade dialog in AboutUrcActivity.<br>
 * 关于urc页面的对话框升级监听器。
 * 
 */
class AboutUrcDialogUpgradeListener implements View.OnClickListener {

	final AboutUrcActivity activity;	// 关于urc页面

	/**
	 * AboutUrcDialogUpgradeListener constructor.<br>
	 * 关于urc页面对话框升级监听器构造方法。
	 * 
	 */
	AboutUrcDialogUpgradeListener(AboutUrcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingDialog.dismiss();
		// Runs the same update check that the handler repeats after a 12583 failure.
		activity.checkForFirmwareUpdate();
	}
}
