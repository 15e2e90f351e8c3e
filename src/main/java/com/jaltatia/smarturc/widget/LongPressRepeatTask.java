package com.jaltatia.smarturc.widget;

class LongPressRepeatTask implements Runnable {
    final LongPressButton button;

    LongPressRepeatTask(LongPressButton button) {
        this.button = button;
    }

    public void run() {
        // Acts only after LongPressStartTask has set longPressFired. It reposts repeatTask after
        // pressTime before notifying, so the repeat keeps running.
        if (this.button.longPressFired) {
            this.button.handler.postDelayed(this.button.repeatTask, this.button.pressTime);
            if (this.button.listener != null) {
                this.button.listener.onPressRepeat();
            }
        }
    }
}
