/*
 * Returns presearch to stage 0 but keeps selectedIndex and the progress, unlike
 * ResetPresearchRunnable.
 */
package com.jaltatia.smarturc.activity;

class RestartPresearchRunnable implements Runnable {
    final AVPresearchActivity activity;

    RestartPresearchRunnable(AVPresearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateStage(0);
    }
}
