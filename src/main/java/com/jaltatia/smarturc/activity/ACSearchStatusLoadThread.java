/*
 * Loads the search screen's AC state in the background. It asks cloudManager to sync the device by
 * urcMac, then reads the stored ACStatus from dataManager. Temperature, mode index, fan index and
 * power are copied into the activity's fields. Finally ACStatusUpdateRunnable is posted to the
 * handler, so the views are updated on the handler's thread. The runnable gets this thread, which
 * gives it access to the dialog passed in.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.ACStatus;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.widget.AppDialog;

/**
 * Loads the AC status on a background thread, then posts the UI update.
 */
class ACSearchStatusLoadThread extends Thread {

    final ACSearchActivity activity;

    /**
     * Not used in run itself; it is kept for ACStatusUpdateRunnable, which receives this thread.
     */
    final AppDialog dialog;

    ACSearchStatusLoadThread(ACSearchActivity activity, AppDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // refresh device
        try {
            // A failed refresh is only logged, and the status is still read from dataManager.
            activity.cloudManager.syncDevices(activity.device.urcMac);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The status is looked up under the key "default" and the device codeNum.
        ACStatus status = activity.dataManager.getAcStatus("default", activity.device.codeNum);
        // The loaded status is logged as JSON before any field is changed.
        FileLogger.logInfo(activity.tag, ACStatus.toJson(status));
        activity.temperature = status.stTemp;
        // Mode and fan arrive as strings and become wheel indexes through the activity's
        // converters.
        activity.modeIndex = activity.modeStringToIndex(status.stMode);
        activity.fanIndex = activity.fanStringToIndex(status.stFan);
        // powerIndex 0 means power on, because ACStatusUpdateRunnable calls setPowerOn(powerIndex
        // == 0).
        activity.powerIndex = 0;
        activity.temperature = status.stTemp;
        // The fields above are written before the post, so the runnable reads the loaded values.
        activity.handler.post(new ACStatusUpdateRunnable(this));
    }

}
