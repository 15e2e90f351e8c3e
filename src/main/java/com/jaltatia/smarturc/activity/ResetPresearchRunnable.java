/*
 * Rewinds presearch to the first entry: selectedIndex and the progress bar go back to 0, and then
 * the stage returns to 0.
 */
package com.jaltatia.smarturc.activity;

class ResetPresearchRunnable implements Runnable {
    final AVPresearchActivity activity;

    ResetPresearchRunnable(AVPresearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectedIndex = 0;
        activity.progress.setProgress(activity.selectedIndex);
        activity.updateStage(0);
    }
}
