package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.view.OnResultListener;

class MBoxSearchCallback implements OnResultListener {

    final MBoxSearchActivity activity;

    MBoxSearchCallback(MBoxSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean usable, String keyCode,
                         String learnData) {
        // The command is sent only when usable is true; a false result does nothing.
        if (usable) {
            activity.sendCommand(keyCode, learnData);
        }
    }
}
