package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.util.TimerCallback;

class ResultListener implements TimerCallback {
    final ACTimerEditActivity activity;

    ResultListener(ACTimerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int errCode, final int operation) {
        // Moves the result onto the handler's thread. operation is dropped.
        activity.handler.post(new ResultRunnable(this, errCode));
    }
}
