/*
 * Sends one IR command for MBoxSearchActivity's device through cloudManager off the UI thread. The
 * reply goes to MBoxSearchHandler as 25106 on success, or as 25107 with the error code in arg1.
 * The activity's busy flag is cleared afterwards whether the call succeeded, failed or threw.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.util.FileLogger;

class SendCommandThread extends Thread {

    final MBoxSearchActivity activity;

    final String command;

    final String learnData;

    SendCommandThread(MBoxSearchActivity activity, String command, String learnData) {
        this.activity = activity;
        this.command = command;
        this.learnData = learnData;
    }

    @Override
    public void run() {
        try {
            // codeNum and urcMac are read from activity.device when the thread runs, not when it
            // is constructed.
            RequestResult result = activity.cloudManager.sendIrCode(
                    activity.device.codeNum, command, "", learnData,
                    activity.device.urcMac);
            if (result.errCode == 0) {
                FileLogger.logInfo(activity.tag, "Command send success...");
                activity.handler.sendEmptyMessage(25106);
            } else {
                activity.handler.obtainMessage(25107,result.errCode,0).sendToTarget();
                FileLogger.logInfo(activity.tag, "Command send failed:errcode:"
                        + result.errCode + "  errmsg:" + result.errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This path posts 25107 with arg1 at 0, which MBoxSearchHandler shows as a failure
            // animation without a toast.
            activity.handler.sendEmptyMessage(25107);
            FileLogger.logInfo(activity.tag, "Command send exception...");
        }

        activity.busy = false;
    }
}
