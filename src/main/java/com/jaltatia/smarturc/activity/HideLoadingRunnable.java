package com.jaltatia.smarturc.activity;

class HideLoadingRunnable implements Runnable {

    final MainActivity activity;

    HideLoadingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Hides the loading dialog when this post runs.
        activity.getLoadingDialog().setShowing(false);
    }
}
