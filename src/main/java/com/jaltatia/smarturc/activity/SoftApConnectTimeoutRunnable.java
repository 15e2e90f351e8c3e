/*
 * Timeout task for SoftApConnectActivity that calls deviceBinder.release when it runs; the
 * destroyed check makes a run after teardown do nothing.
 */
package com.jaltatia.smarturc.activity;

/**
 * Stops the binder, but only while the activity is alive.
 */
class SoftApConnectTimeoutRunnable implements Runnable {
    final SoftApConnectActivity activity;

    SoftApConnectTimeoutRunnable(SoftApConnectActivity father) {
        this.activity = father;
    }

    public void run() {
        if (!this.activity.destroyed) {
            this.activity.deviceBinder.release();
        }
    }
}
