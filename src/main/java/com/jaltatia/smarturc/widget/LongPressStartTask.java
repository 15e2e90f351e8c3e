/*
 * Marks the button's press as long, notifies onPressStart, then posts the button's repeatTask with
 * no delay so repeating begins immediately.
 */
package com.jaltatia.smarturc.widget;

class LongPressStartTask implements Runnable {
    final LongPressButton button;

    LongPressStartTask(LongPressButton button) {
        this.button = button;
    }

    public void run() {
        this.button.longPressFired = true;
        if (this.button.listener != null) {
            this.button.listener.onPressStart();
        }
        this.button.handler.post(this.button.repeatTask);
    }
}
