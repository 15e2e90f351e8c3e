/*
 * Removes a controller from MainActivity on the handler thread after urcManager reports it gone,
 * and skips the call once the activity is destroyed.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.SmartUrc;

class UrcDeleteRunnable implements Runnable {

    final MainActivityUrcListener outer;

    final SmartUrc urc;

    UrcDeleteRunnable(MainActivityUrcListener outer,SmartUrc urc) {
        this.outer = outer;
        this.urc = urc;
    }

    @Override
    public void run() {
        if (!outer.activity.destroyed) {
            outer.activity.removeUrc(urc);
        }
    }

}
