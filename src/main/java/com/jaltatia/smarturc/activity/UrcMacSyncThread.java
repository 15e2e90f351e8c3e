/*
 * Syncs devices for device.urcMac through cloudManager on its own thread. Any exception is caught
 * and only printed, so a failed sync does not stop the app.
 */
package com.jaltatia.smarturc.activity;

class UrcMacSyncThread extends Thread {
    final CategoryActivity activity;

    UrcMacSyncThread(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.cloudManager.syncDevices(activity.device.urcMac);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
