/*
 * Background refresh for MBoxControllerActivity. It syncs the device by urcMac through
 * cloudManager, then calls mediaBoxView.markDataLoaded from this thread.
 */
package com.jaltatia.smarturc.activity;

class MBoxDeviceSyncThread extends Thread {
    final MBoxControllerActivity activity;

    MBoxDeviceSyncThread(MBoxControllerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            activity.cloudManager.syncDevices(activity.device.urcMac);
        } catch (Exception e) {
            // A failed sync is only printed and does not stop the call below.
            e.printStackTrace();
        }
        // Runs whether or not the sync threw.
        activity.mediaBoxView.markDataLoaded();
    }
}
