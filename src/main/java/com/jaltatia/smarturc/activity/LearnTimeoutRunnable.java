/*
 * Posted 20 seconds after learning starts, and unless removed first, it reports learn failure
 * 25362 to EditButtonActivity's handler.
 */
package com.jaltatia.smarturc.activity;

class LearnTimeoutRunnable implements Runnable {
    final EditButtonActivity activity;

    LearnTimeoutRunnable(EditButtonActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.handler.sendEmptyMessage(25362);
    }
}
