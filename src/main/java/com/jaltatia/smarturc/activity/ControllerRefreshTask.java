package com.jaltatia.smarturc.activity;

class ControllerRefreshTask implements Runnable {
	final ACStatusLoadThread loadThread;

	ControllerRefreshTask(ACStatusLoadThread thread) {
		this.loadThread = thread;
	}

	@Override
	public void run() {
		loadThread.activity.loadingDialog.dismiss();
		// powerIndex 0 means on. Mode and wind speed are applied only while on.
		loadThread.activity.controllerView.setControlsEnabled(loadThread.activity.powerIndex == 0);// on/off
		loadThread.activity.controllerView.setTemp(String.valueOf(loadThread.activity.temperature),
				loadThread.activity.powerIndex == 0);// number
		if (loadThread.activity.powerIndex == 0) {
			loadThread.activity.updateModeIcon(loadThread.activity.modeIndex);// mode
			loadThread.activity.updateFanIcon(loadThread.activity.fanIndex);// windspeed

		}
	}
}
