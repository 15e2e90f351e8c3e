package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.util.TimerCallback;

class ResultListener implements TimerCallback {
    final ACTimerEditActivity activity;

    ResultListener(ACTimerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int what, final int arg1) {
        // Moves the result onto the handler's thread. arg1 is dropped.
        activity.handler.post(new ResultRunnable(this, what));
    }
}
