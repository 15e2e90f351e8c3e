/*
 * Posted by DeviceSaveThread after addDevice returns. It closes the loading dialog, then opens
 * DIYControllerActivity with the device and isAddDiy true for category "10086", or MainActivity
 * for any other category.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;

class CompleteAddFinishTask implements Runnable {
	final DeviceSaveThread saveThread;

	CompleteAddFinishTask(DeviceSaveThread thread) {
		this.saveThread = thread;
	}

	@Override
	public void run() {
		saveThread.activity.loadingDialog.dismiss();
		if ("10086".equals(saveThread.activity.device.categoryId)) {
			Intent intent = new Intent(saveThread.activity.context,
					DIYControllerActivity.class);
			intent.putExtra("data", saveThread.activity.device);
			intent.putExtra("isAddDiy", true);
			saveThread.activity.startActivityFromRight(intent);
		} else {
			saveThread.activity.startActivityByClass(MainActivity.class);
		}

	}
}
