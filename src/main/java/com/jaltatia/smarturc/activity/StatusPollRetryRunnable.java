/*
 * Reruns the activity's checkFirmware for the same controller and view when the delayed retry
 * scheduled by UrcStatusPollThread comes due.
 */
package com.jaltatia.smarturc.activity;

class StatusPollRetryRunnable implements Runnable {

    final UrcStatusPollThread outer;

    StatusPollRetryRunnable(UrcStatusPollThread outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.activity.checkFirmware(this.outer.urc, this.outer.view);
    }
}
