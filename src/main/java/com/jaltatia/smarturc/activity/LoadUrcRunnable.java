/*
 * Starts controller discovery through urcManager, passing the activity's urcRefreshListener so
 * that results arrive through that listener.
 */
package com.jaltatia.smarturc.activity;

class LoadUrcRunnable implements Runnable {

    final MainActivity activity;

    LoadUrcRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.urcManager
                .startDiscover(this.activity.urcRefreshListener);
    }
}
