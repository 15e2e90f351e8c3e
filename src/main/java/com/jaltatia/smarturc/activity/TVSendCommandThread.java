/*
 * Worker thread for one TV command. run sends the command through the activity's cloudManager
 * using the device's codeNum and urcMac, and logs the outcome with FileLogger. It then posts the
 * result to the activity's handler, so the reply is handled on the handler's thread, and finally
 * clears activity.busy. The thread touches no views itself.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.util.FileLogger;

/**
 * Sends one TV command on a background thread and reports the outcome to the handler as message
 * 25106 or 25107.
 */
class TVSendCommandThread extends Thread {

    final TVControllerActivity activity;
    /**
     * command and value are fixed when the thread is built, while the device data is read from the
     * activity when run executes.
     */
    final String command;
    final String value;

    TVSendCommandThread(TVControllerActivity activity, String command, String value) {
        this.activity = activity;
        this.command = command;
        this.value = value;
    }

    @Override
    public void run() {
        // Everything after the send is inside the try, so a thrown exception also ends in the
        // failure message.
        try {
            // The empty string is passed as the fourth argument on every send.
            RequestResult result = activity.cloudManager.sendIrCode(activity.device.codeNum, command, "", value, activity.device.urcMac);
            // errCode 0 counts as success; any other value is a failure.
            if (result.errCode == 0) {
                FileLogger.logInfo(activity.tag, "Command send success...");
                activity.handler.sendEmptyMessage(25106);
            } else {
                // The error code goes in arg1 so the handler can turn it into a message. A nonzero
                // code always produces a toast.
                activity.handler.obtainMessage(25107, result.errCode, 0)
                        .sendToTarget();
                FileLogger.logInfo(activity.tag, "Command send failed:" + "errcode:" + result.errCode + "  errmsg:"
                        + result.errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // sendEmptyMessage leaves arg1 at 0, so an exception shows the fail animation but no
            // toast.
            activity.handler.sendEmptyMessage(25107);
            FileLogger.logInfo(activity.tag, "Command send exception...");
        }
        // The busy flag is cleared on all three paths, after the result has been reported.
        activity.busy = false;
    }


}
