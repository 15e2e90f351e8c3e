/*
 * Posted when syncing starts. Unless the activity is destroyed, it moves the activity to state 3.
 */
package com.jaltatia.smarturc.activity;

class SoftApConnectAdvanceRunnable implements Runnable {
    final SoftApConnectCallback callback;

    SoftApConnectAdvanceRunnable(SoftApConnectCallback father) {
        this.callback = father;
    }

    public void run() {
        if (!this.callback.activity.destroyed) {
            this.callback.activity.setState(3);
        }
    }
}
