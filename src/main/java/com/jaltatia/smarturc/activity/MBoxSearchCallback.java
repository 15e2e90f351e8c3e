package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.view.OnResultListener;

class MBoxSearchCallback implements OnResultListener {

    final MBoxSearchActivity activity;

    MBoxSearchCallback(MBoxSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean firstTryResult, String param1,
                         String event) {
        // The command is sent only when firstTryResult is true; a false result does nothing.
        if (firstTryResult) {
            activity.sendCommand(param1, event);
        }
    }
}
