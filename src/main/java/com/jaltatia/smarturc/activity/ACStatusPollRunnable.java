/*
 * Every 30 seconds, while the page is resumed and has a device, asks the cloud for the
 * controller's temperature label and passes it to the controller view.
 */
package com.jaltatia.smarturc.activity;

// 空调状态轮询任务
class ACStatusPollRunnable implements Runnable {

	final ACControllerActivity activity;

	ACStatusPollRunnable(ACControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if(activity.resumed && activity.device != null) {
			String result = activity.cloudManager.getTempLabel(activity.device.urcMac);
			boolean hasV2 = false;
			// A leading '#' sets hasV2, and every '#' in the label is removed. For example, "#26"
			// becomes "26" with hasV2 true.
			if(result != null && result.startsWith("#")) {
				result = result.replace("#", "");
				hasV2 = true;
			}
			activity.controllerView.setTempNow(result, hasV2);
		}
		// The re-posted task is activity.refreshRunnable, not necessarily this object. Polling
		// continues while paused and stops only once the page is destroyed.
		if (!activity.destroyed) {
			// 30秒后再次轮询
			activity.handler.postDelayed(activity.refreshRunnable, 30000L);
		}
	}
}
