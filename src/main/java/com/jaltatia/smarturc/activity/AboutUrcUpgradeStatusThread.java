/*
 * Polls the cloud manager for the URC's upgrade status on its own thread. On errCode 0 it copies
 * status, progress and upgradeError onto the activity and sends 12584; otherwise it sends 12585,
 * with a null obj for a null result or a TransferException.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.entity.TransferException;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.util.TextUtil;

/**
 * The AboutUrcActivity check upgrade status thread.<br>
 * AboutUrcActivity检测升级状态线程。
 * 
 */
class AboutUrcUpgradeStatusThread extends Thread {

	final AboutUrcActivity activity;		// 关于urc页面

	/**
	 * AboutUrcUpgradeStatusThread constructor.<br>
	 * 关于urc页面检测升级状态线程构造方法。
	 * 
	 */
	AboutUrcUpgradeStatusThread(AboutUrcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			RequestResult result = activity.cloudManager.getUpgradeStatus(activity.smartUrc.mac);
			// Logged through logError on every call, including successful ones.
			FileLogger.logError(activity.tag, "RequestResult = " + result);
			if (result != null && result.errCode == 0) {
				// The handler branches on this value: 0 means failed, 2 means done, and anything
				// else means poll again.
				activity.upgradeStep = result.status;
				activity.upgradeProgress = result.progress;
				activity.upgradeError = result.upgradeError;
				activity.handler.sendEmptyMessage(12584);
			} else {
				String error = result == null ? null : TextUtil.getErrorMessage(result.errCode, activity.context);
				activity.handler.obtainMessage(12585, error)
						.sendToTarget();
			}
		} catch (TransferException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(12585);
		}
	}
}
