/*
 * Runs one countdown tick: it sleeps one second on a worker thread, lowers the activity's
 * remaining count by one and messages the handler, which decides whether to queue the next tick.
 */
package com.jaltatia.smarturc.cloud;

class CountdownRunnable implements Runnable {

    final RegisterCloudAccountActivity activity;

    CountdownRunnable(RegisterCloudAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
            activity.countdownRemaining--;
            activity.handler.sendEmptyMessage(0);
        } catch (InterruptedException e) {
            // If interrupted, the count is not lowered and no message is sent, so the countdown
            // chain ends here.
            e.printStackTrace();
        }
    }
}
