/*
 * Turns the command results posted by SendCommandThread into animations and error toasts on
 * MBoxSearchActivity. Once the activity is destroyed, every message is ignored.
 */
package com.jaltatia.smarturc.activity;

import android.os.Handler;
import android.os.Message;

import com.jaltatia.smarturc.util.TextUtil;

class MBoxSearchHandler extends Handler {

    final MBoxSearchActivity activity;

    MBoxSearchHandler(MBoxSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (activity.destroyed) {
            return;
        }

        switch (message.what) {
            // command sent successfully
            case 25106:
                activity.playSuccessAnim();
                break;

            // command failed, arg1 carries the error code
            case 25107:
                activity.playFailAnim();
                int errCode = message.arg1;
                // An exception in SendCommandThread sends 25107 with arg1 at 0, so the failure
                // animation plays without a toast.
                if (errCode != 0) {
                    activity.showToast(TextUtil.getErrorMessage(errCode,activity.getApplicationContext()));
                }
                break;
        }
    }
}
