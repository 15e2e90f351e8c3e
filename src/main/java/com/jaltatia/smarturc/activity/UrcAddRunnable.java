/*
 * Task posted from MainActivityUrcListener that adds one SmartUrc to MainActivity through addUrc.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.SmartUrc;

class UrcAddRunnable implements Runnable {

    final MainActivityUrcListener outer;

    final SmartUrc urc;

    UrcAddRunnable(MainActivityUrcListener outer, SmartUrc urc) {
        this.outer = outer;
        // The urc is captured when the task is created and added as-is when it runs.
        this.urc = urc;
    }

    @Override
    public void run() {
        // Posted work can run after destruction, so it is dropped once the activity is destroyed.
        if (!outer.activity.destroyed) {
            outer.activity.addUrc(urc);
        }
    }
}
