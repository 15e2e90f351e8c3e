/*
 * A delayed task that starts the TV view's next blink only if blinking is still on when it runs.
 */
package com.jaltatia.smarturc.view;

class TVControllerBlinkTask implements Runnable {

    final TVControllerView tvView;

    TVControllerBlinkTask(TVControllerView tvView) {
        this.tvView = tvView;
    }

    /**
     * Checks blinking again, since it may have been turned off during the 500 ms delay.
     */
    @Override
    public void run() {
        if (tvView.blinking) {
            tvView.startBlink();
        }
    }
}
