/*
 * Drives the About URC page's firmware steps from messages sent by worker threads and cloud
 * callbacks: version query (12580/12581), update check (12582/12583), upgrade status (12584/12585)
 * and upgrade request (12592/12593). Each failure code increments its own retry counter and
 * re-runs its step until the counter reaches its limit, then shows a dialog. Messages that arrive
 * after the page is destroyed are dropped.
 */
package com.jaltatia.smarturc.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.util.TextUtil;

/**
 * The handler for AboutUrcActivity.<br>
 * 关于URC页面的信息处理器。
 * 
 */
class AboutUrcHandler extends Handler {

	final AboutUrcActivity activity;	// 关于urc页面

	/**
	 * AboutUrcHandler constructor.<br>
	 * 关于URC处理器的构造方法。
	 * 
	 */
	AboutUrcHandler(AboutUrcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.destroyed) {
			return;
		}
		// The error text defaults to the network error string. A non-null obj from the sender,
		// such as text mapped from an error code, replaces it.
		String message = activity.getString(R.string.about_urc_net_error);
		if (msg.obj != null) {
			message = msg.obj.toString();
		}
		switch (msg.what) {
		case 12580: // 获取固件版本成功
			activity.showLoading(false);
			activity.firmwareVersionView.setText(activity.currentFirmwareVersion);
			activity.firmwareVersionView.setEnabled(false);
			break;
		case 12581: // 获取固件版本失败
			activity.versionQueryRetry++;
			if (activity.versionQueryRetry < 2) {
				activity.startFirmwareQuery();
			} else {
				activity.showLoading(false);
				activity.showGetFirmwareFailedDialog(message);
				activity.firmwareVersionView.setText(R.string.about_urc_click_to_retry);
				activity.firmwareVersionView.setEnabled(true);
				activity.checkUpgradeView.setVisibility(View.INVISIBLE);
			}
			break;
		case 12582: // 检查固件更新成功
			activity.showLoading(false);
			if (activity.firmware == null) {
				activity.showToastById(R.string.about_urc_no_upgrade);
			} else {
				activity.showUpgradeConfirmDialog();
			}
			break;
		case 12583: // 检查固件更新失败
			activity.upgradeCheckRetry++;
			if (activity.upgradeCheckRetry < 2) {
				activity.checkForFirmwareUpdate();
			} else {
				activity.showLoading(false);
				activity.showCheckUpgradeFailedDialog(message);
			}
			break;
		case 12584: // 获取升级状态成功
			// upgradeStep 0 reports failure using upgradeError and 2 reports success. Any other
			// value polls again after 2000 ms through AboutUrcDelayedRequestRunnable.
			if (activity.upgradeStep == 0) {
				activity.showUpgradeFailedDialog(TextUtil.getErrorMessage(
						activity.upgradeError, activity.context));
			} else if (activity.upgradeStep == 2) {
				activity.showToastById(R.string.about_urc_upgrade_success);
				activity.loadingDialog.dismiss();
				// The firmware chosen by the list callback now becomes the current firmware id and
				// version.
				activity.currentFirmwareId = activity.firmware.fwId;
				activity.currentFirmwareVersion = activity.firmware.fwVer;
				activity.firmwareVersionView.setText(activity.currentFirmwareVersion);
			} else {
				activity.handler.postDelayed(new AboutUrcDelayedRequestRunnable(this), 2000L);
			}
			break;
		case 12585: // 获取升级状态失败
			activity.statusQueryRetry++;
			// Status polling allows retries until the counter reaches 5, while the other steps
			// stop at 2.
			if (activity.statusQueryRetry < 5) {
				activity.waitForUpgrade();
			} else {
				activity.showLoading(false);
				activity.showUpgradeErrorDialog(message);
			}
			break;
		case 12592: // 升级请求成功
			activity.waitForUpgrade();
			break;
		case 12593: // 升级请求失败
			// Failed upgrade requests are resent through doUpgrade until retryCount reaches 2.
			// After that the loading dialog closes and the upgrade failed dialog shows the error
			// text.
			activity.retryCount++;
			if (activity.retryCount < 2) {
				activity.doUpgrade();
			} else {
				activity.loadingDialog.dismiss();
				activity.showUpgradeFailedDialog(message);
			}
			break;
		default:
			break;
		}
	}
}
