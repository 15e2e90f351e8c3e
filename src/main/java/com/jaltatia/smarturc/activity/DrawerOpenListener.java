/*
 * Clears drawerAnimating once the sliding drawer has finished opening. Unlike the close listener,
 * it leaves drawerMask and the summary as they are.
 */
package com.jaltatia.smarturc.activity;

import android.widget.SlidingDrawer;

class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final ACTimerEditActivity activity;

    DrawerOpenListener(ACTimerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened() {
        activity.drawerAnimating = false;
    }
}
