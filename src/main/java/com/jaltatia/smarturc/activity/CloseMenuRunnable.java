/*
 * Posted task that holds MainActivity and calls its showContent when it runs.
 */
package com.jaltatia.smarturc.activity;

class CloseMenuRunnable implements Runnable {

    final MainActivity activity;

    CloseMenuRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Closes the sliding menu when this post runs.
        activity.showContent();
    }
}
