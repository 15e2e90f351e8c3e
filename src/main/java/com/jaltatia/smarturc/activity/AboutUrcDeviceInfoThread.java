/*
 * Asks the cloud manager for the URC's version info on its own thread. On errCode 0 it stores the
 * firmware and hardware ids and versions on the activity, then sends 12580, which makes the
 * handler show the firmware version.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.entity.TransferException;
import com.jaltatia.smarturc.util.TextUtil;

/**
 * The thread to get device information in AboutUrcActivity.<br>
 * AboutUrcActivity通过此线程获取设备信息。
 * 
 */
class AboutUrcDeviceInfoThread extends Thread {

	final AboutUrcActivity activity;	// 关于urc页面

	/**
	 * AboutUrcDeviceInfoThread constructor.<br>
	 * 关于urc设备信息线程的构造方法。
	 * 
	 */
	AboutUrcDeviceInfoThread(AboutUrcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			RequestResult result = activity.cloudManager.getVersionInfo(activity.smartUrc.mac);
			if (result != null && result.errCode == 0) {
				activity.currentFirmwareId = result.fwId;
				activity.hardwareId = result.hwId;
				activity.currentFirmwareVersion = result.fwVer;
				activity.hardwareVersion = result.hwVer;
				activity.handler.sendEmptyMessage(12580);
			} else {
				// A null result sends a null obj, so the handler falls back to its network error
				// string. A TransferException does the same through 12581, which the handler
				// retries while versionQueryRetry stays below 2.
				String error = result == null ? null : TextUtil.getErrorMessage(result.errCode, activity.context);
				activity.handler.obtainMessage(12581, error)
						.sendToTarget();
			}
		} catch (TransferException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(12581);
		}
	}
}
