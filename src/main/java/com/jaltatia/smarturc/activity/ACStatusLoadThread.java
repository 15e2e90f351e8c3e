/*
 * Loads an air conditioner's status on a background thread. It tries a cloud device sync for the
 * controller's MAC, then reads the stored status for the device and code number. It copies power,
 * temperature, mode and fan into the activity's fields and posts ControllerRefreshTask to the
 * activity's handler.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.ACStatus;
import com.jaltatia.smarturc.util.FileLogger;

// 加载空调状态线程
class ACStatusLoadThread extends Thread {

	final ACControllerActivity activity;	// 空调控制器页面

	ACStatusLoadThread(ACControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try{
			activity.cloudManager.syncDevices(activity.device.urcMac);
		}catch(Exception e) {
			e.printStackTrace();
		}
		activity.acStatus = activity.dataManager.getAcStatus(activity.device.id, activity.device.codeNum);
		FileLogger.logInfo(activity.tag, ACStatus.toJson(activity.acStatus));
		// 关机为1，开机为0
		activity.powerIndex = "OFF".equals(activity.acStatus.stPower) ? 1 : 0;
		// powerIndex is 1 only for an exact "OFF". Any other value, including null, gives 0.
		activity.temperature = activity.acStatus.stTemp;
		activity.modeIndex = activity.modeStringToIndex(activity.acStatus.stMode);
		activity.fanIndex = activity.fanStringToIndex(activity.acStatus.stFan);
		activity.handler.post(new ControllerRefreshTask(this));
	}
}
