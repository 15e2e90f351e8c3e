/*
 * Sends one air-conditioner button press to the cloud off the UI thread and reports the outcome to
 * the activity's handler. The activity's cloudManager returns a map. When its "btn" entry is
 * present, that entry is posted back as a state update. Its "result" entry decides between message
 * 25106 on success and 25107 on failure. The thread clears the activity's shared busy flag on the
 * null-reply, normal and exception paths.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.ControllerButtonAC;
import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.util.FileLogger;

import java.util.Map;

class ACCommandThread extends Thread {

    final ACControllerActivity activity;

    final int type;

    final String key;

    final String power;

    final String mode;

    final int temperature;

    final String fan;

    final String codeNum;

    final String urcMac;

    final String deviceId;

    ACCommandThread(ACControllerActivity activity, int type, String key, String power, String mode, int temperature, String fan, String codeNum, String urcMac, String deviceId) {
        this.activity = activity;
        this.type = type;
        this.key = key;
        this.power = power;
        this.mode = mode;
        this.temperature = temperature;
        this.fan = fan;
        this.codeNum = codeNum;
        this.urcMac = urcMac;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        try {

            Map<String, Object> ret = this.activity.cloudManager.sendButtonByParams(this.type, this.key, this.power, this.mode, this.temperature, this.fan, this.codeNum, this.urcMac, this.deviceId);


            // A null map leaves nothing to report, so only the busy flag is released and no
            // message is posted.
            if (ret == null) {
                this.activity.busy = false;
                return;
            }

            ControllerButtonAC acBtn  = (ControllerButtonAC)ret.get("btn");
            if (acBtn != null) {
                // Posting through the handler applies the button state on the handler's thread
                // rather than on this worker.
                this.activity.handler.post(new AcControllerStateRunnable(this, acBtn));
            }

            RequestResult result = (RequestResult)ret.get("result");

            if (result.errCode == 0) {
                FileLogger.logInfo(this.activity.tag, "Command send success...");
                this.activity.handler.sendEmptyMessage(25106);
            } else {
                // The error code travels in arg1 so the receiver can show it, and arg2 is set to
                // 0.
                this.activity.handler.obtainMessage(25107, result.errCode, 0).sendToTarget();
                FileLogger.logInfo(this.activity.tag, "Command send failed:errcode:" + result.errCode + "  errmsg:" + result.errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logInfo(this.activity.tag, "Command send exception...");
            // sendEmptyMessage leaves arg1 at 0.
            this.activity.handler.sendEmptyMessage(25107);
        }
        this.activity.busy = false;
    }
}
