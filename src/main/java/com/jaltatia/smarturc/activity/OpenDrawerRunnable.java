/*
 * Posted to start the drawer's open animation. DrawerOpenListener clears drawerAnimating when the
 * animation ends.
 */
package com.jaltatia.smarturc.activity;

class OpenDrawerRunnable implements Runnable {
    final ACTimerEditActivity activity;

    OpenDrawerRunnable(ACTimerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawer.animateOpen();
    }
}
