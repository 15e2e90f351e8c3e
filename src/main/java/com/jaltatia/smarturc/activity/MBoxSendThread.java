/*
 * Sends one infrared code for MBoxControllerActivity off the UI thread via cloudManager.sendIrCode
 * with the device's codeNum and urcMac. It reports to MBoxHandler with 25106 on errCode 0 and
 * 25107 otherwise.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.util.FileLogger;

class MBoxSendThread extends Thread {
    final MBoxControllerActivity activity;
    final String command;
    final String extra;

    MBoxSendThread(MBoxControllerActivity activity, String command, String extra) {
        this.activity = activity;
        this.command = command;
        this.extra = extra;
    }

    public void run() {
        try {
            RequestResult result = activity.cloudManager.sendIrCode(activity.device.codeNum,
                    command, "", extra, activity.device.urcMac);

            if (result.errCode == 0) {
                FileLogger.logInfo(activity.tag, "Command send success...");
                activity.handler.sendEmptyMessage(25106);
            } else {
                // errCode goes in arg1 so MBoxHandler can show its message, and the exception path
                // below leaves arg1 at 0.
                activity.handler.obtainMessage(25107, result.errCode, 0).sendToTarget();
                FileLogger.logInfo(activity.tag, "Command send failed:errcode:" + result.errCode
                        + "  errmsg:" + result.errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(25107);
            FileLogger.logInfo(activity.tag, "Command send exception...");
        }

        // busy is cleared whatever the outcome, including after an exception.
        activity.busy = false;
    }
}
