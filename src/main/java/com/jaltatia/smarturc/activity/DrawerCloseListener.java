/*
 * Runs once the sliding drawer has finished closing. It clears drawerAnimating, hides drawerMask
 * and calls refreshSummary, whereas the opening listener only clears the flag.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.widget.SlidingDrawer;

class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final ACTimerEditActivity activity;

    DrawerCloseListener(ACTimerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed() {
        activity.drawerAnimating = false;
        activity.drawerMask.setVisibility(View.GONE);
        activity.refreshSummary();
    }
}
