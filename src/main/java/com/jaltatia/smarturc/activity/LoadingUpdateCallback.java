/*
 * Receives the update-check response for LoadingActivity. A success body is handed to
 * UpdateApplyRunnable on the UI thread, while a failure is only logged with its message.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.cloud.net.ResultCallback;
import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.util.FileLogger;

class LoadingUpdateCallback implements ResultCallback {
    final LoadingActivity activity;

    LoadingUpdateCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String result) {
        activity.runOnUiThread(new UpdateApplyRunnable(this, result));
    }

    public void onFailure(TPException exception) {
        FileLogger.logInfo(activity.tag, exception.getMessage());
    }
}
