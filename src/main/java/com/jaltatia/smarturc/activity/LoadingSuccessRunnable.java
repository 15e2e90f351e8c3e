/*
 * After the copy succeeds, dismisses the loading dialog when present and moves LoadingActivity on
 * to its next screen.
 */
package com.jaltatia.smarturc.activity;

class LoadingSuccessRunnable implements Runnable {
    final LoadingDataThread thread;

    LoadingSuccessRunnable(LoadingDataThread thread) {
        this.thread = thread;
    }

    public void run() {
        if (thread.dialog != null) {
            thread.dialog.dismiss();
        }
        thread.activity.openNextScreen();
    }
}
