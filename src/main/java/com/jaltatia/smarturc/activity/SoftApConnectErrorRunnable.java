/*
 * Handles a sync error on the handler thread. It does nothing once the activity is destroyed.
 */
package com.jaltatia.smarturc.activity;

class SoftApConnectErrorRunnable implements Runnable {
    final SoftApConnectCallback callback;
    final int errorCode;
    final String errorMessage;

    SoftApConnectErrorRunnable(SoftApConnectCallback father, int code, String message) {
        this.callback = father;
        this.errorCode = code;
        this.errorMessage = message;
    }

    public void run() {
        if (!this.callback.activity.destroyed) {
            // These two codes only show a dialog with the message and leave the state unchanged.
            if (this.errorCode == -30300) {
                this.callback.activity.showErrorDialog(this.errorMessage);
                return;
            } else if (this.errorCode == -30306) {
                this.callback.activity.showMessageDialog(this.errorMessage);
                return;
            }
            // Any other code advances the state by one. The checks below read state after setState
            // has run, so going from 1 to 2 shows the connect error and going from 3 to 4 shows a
            // toast and the bind-failed view.
            this.callback.activity.setState(this.callback.activity.state + 1);
            if (this.callback.activity.state == 2) {
                this.callback.activity.showConnectError(this.errorCode);
            } else if (this.callback.activity.state == 4) {
                this.callback.activity.showToast(this.errorMessage);
                this.callback.activity.showBindFailed();
            }
        }
    }
}
