package com.jaltatia.smarturc.activity;

class HideLoadingRunnable implements Runnable {

    final MainActivity activity;

    HideLoadingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Closes the sliding menu when this post runs.
        activity.showContent();
    }
}
