package com.jaltatia.smarturc.activity;

class ControllerRefreshTask implements Runnable {
	final ACStatusLoadThread t;

	ControllerRefreshTask(ACStatusLoadThread thread) {
		this.t = thread;
	}

	@Override
	public void run() {
		t.activity.loadingDialog.dismiss();
		// powerState 0 means on. Mode and wind speed are applied only while on.
		t.activity.controllerView.setPowerOn(t.activity.powerState == 0);// on/off
		t.activity.controllerView.setNumber(String.valueOf(t.activity.number),
				t.activity.powerState == 0);// number
		if (t.activity.powerState == 0) {
			t.activity.setMode(t.activity.mode);// mode
			t.activity.setWindSpeed(t.activity.windSpeed);// windspeed

		}
	}
}
