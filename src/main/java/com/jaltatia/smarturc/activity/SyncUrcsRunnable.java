/*
 * Task for MainActivity that calls urcManager.syncAll when it runs, holding only the activity
 * reference.
 */
package com.jaltatia.smarturc.activity;

class SyncUrcsRunnable implements Runnable {

    final MainActivity activity;

    SyncUrcsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Saves urc data only while the activity is alive.
        if (!activity.destroyed) {
            activity.urcManager.syncAll();
        }
    }
}
