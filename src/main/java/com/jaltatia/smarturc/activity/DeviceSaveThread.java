/*
 * Saves activity.device through cloudManager.addDevice on its own thread, then posts
 * CompleteAddFinishTask to the handler.
 */
package com.jaltatia.smarturc.activity;

class DeviceSaveThread extends Thread {
    final CompleteAddActivity activity;

    DeviceSaveThread(CompleteAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cloudManager.addDevice(activity.device);
        activity.handler.post(new CompleteAddFinishTask(this));
    }
}
