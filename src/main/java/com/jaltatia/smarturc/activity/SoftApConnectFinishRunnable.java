package com.jaltatia.smarturc.activity;

/**
 * Stops the binder, but only while the activity is alive.
 */
class SoftApConnectFinishRunnable implements Runnable {
    final SoftApConnectActivity activity;

    SoftApConnectFinishRunnable(SoftApConnectActivity father) {
        this.activity = father;
    }

    public void run() {
        if (!this.activity.destroyed) {
            this.activity.deviceBinder.release();
        }
    }
}
