package com.jaltatia.smarturc.activity;

class MBoxRemoveThread extends Thread {
    final MBoxControllerActivity activity;

    MBoxRemoveThread(MBoxControllerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            activity.cloudManager.syncDevices(activity.device.urcMac);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the sync threw.
        activity.mediaBoxView.markDirty();
    }
}
