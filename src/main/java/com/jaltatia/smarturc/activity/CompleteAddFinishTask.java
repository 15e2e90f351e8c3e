package com.jaltatia.smarturc.activity;

import android.content.Intent;

class CompleteAddFinishTask implements Runnable {
	final DeviceSaveThread t;

	CompleteAddFinishTask(DeviceSaveThread thread) {
		this.t = thread;
	}

	@Override
	public void run() {
		t.activity.loadingDialog.dismiss();
		// Category 10086 continues to DIYControllerActivity with isAddDiy true. Every other
		// category returns to MainActivity.
		if ("10086".equals(t.activity.device.categoryId)) {
			Intent intent = new Intent(t.activity.context,
					DIYControllerActivity.class);
			intent.putExtra("data", t.activity.device);
			intent.putExtra("isAddDiy", true);
			t.activity.startActivityFromRight(intent);
		} else {
			t.activity.startActivityByClass(MainActivity.class);
		}

	}
}
