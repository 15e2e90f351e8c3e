/*
 * Refreshes the TV remote's device data by its MAC, then marks the controller view's data as
 * loaded.
 */
package com.jaltatia.smarturc.activity;

class DeviceReleaseThread extends Thread {

    final TVControllerActivity activity;

    DeviceReleaseThread(TVControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // refresh device
        try {
            // Any exception is printed and swallowed, so markDataLoaded runs even when the sync
            // fails.
            activity.cloudManager.syncDevices(activity.device.urcMac);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.controllerView.markDataLoaded();
    }

}
