package com.jaltatia.smarturc.activity;

class ControllerRefreshTask implements Runnable {
	final ACStatusLoadThread t;

	ControllerRefreshTask(ACStatusLoadThread thread) {
		this.t = thread;
	}

	@Override
	public void run() {
		t.activity.loadingDialog.dismiss();
		// powerIndex 0 means on. Mode and wind speed are applied only while on.
		t.activity.controllerView.setControlsEnabled(t.activity.powerIndex == 0);// on/off
		t.activity.controllerView.setTemp(String.valueOf(t.activity.temperature),
				t.activity.powerIndex == 0);// number
		if (t.activity.powerIndex == 0) {
			t.activity.updateModeIcon(t.activity.modeIndex);// mode
			t.activity.updateFanIcon(t.activity.fanIndex);// windspeed

		}
	}
}
