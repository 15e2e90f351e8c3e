/*
 * Asks urcManager to refresh the status of the controller on MainActivity's current page, then
 * reschedules the next poll.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.SmartUrc;

class UrcPollRunnable implements Runnable {

    final MainActivity activity;

    UrcPollRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.resumed) {
            if (activity.urcs.size() != 0) {
                // currentPage indexes urcs directly, and the size check guards only against an
                // empty list.
                SmartUrc urc = activity.urcs.get(activity.currentPage);
                activity.urcManager.refreshStatus(urc);
            }
        }
        // reschedule itself while the activity is alive
        if (!activity.destroyed) {
            // It reposts activity.refreshTask rather than this instance, 57413 ms later, and keeps
            // doing so even while the activity is paused.
            activity.handler.postDelayed(
                    activity.refreshTask,
                    57413L);
        }
    }
}
