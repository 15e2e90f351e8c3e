/*
 * Ends the refresh display on MainActivity's controller views after urcManager reports that a
 * refresh has finished.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.view.SmartUrcView;

class UrcViewRefreshRunnable implements Runnable {

    final MainActivityUrcListener outer;

    final String mac;

    UrcViewRefreshRunnable(MainActivityUrcListener outer, String mac) {
        this.outer = outer;
        this.mac = mac;
    }

    @Override
    public void run() {
        if (!outer.activity.destroyed) {
            for (SmartUrcView view : outer.activity.urcViews) {
                // A null mac matches every view, so all of them finish refreshing; otherwise only
                // the views whose controller mac equals it finish.
                if (this.mac != null && !view.getUrc().mac.equals(this.mac)) {
                    continue;
                }
                view.finishRefresh();
            }
        }
    }
}
