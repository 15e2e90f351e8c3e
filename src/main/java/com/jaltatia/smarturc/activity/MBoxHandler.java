/*
 * Turns send results from MBoxSendThread into feedback on MBoxControllerActivity. Message 25106
 * plays the success animation, and 25107 plays the failure one with an error toast.
 */
package com.jaltatia.smarturc.activity;

import android.os.Handler;
import android.os.Message;

import com.jaltatia.smarturc.util.TextUtil;

class MBoxHandler extends Handler {
    final MBoxControllerActivity activity;

    MBoxHandler(MBoxControllerActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // Messages that arrive after the activity is destroyed are dropped.
        if (activity.destroyed) {
            return;
        }

        switch (msg.what) {
            case 25106:
                activity.playSuccessAnim();
                break;

            case 25107:
                activity.playFailAnim();

                int errCode = msg.arg1;
                // arg1 is 0 on the exception path, which carries no error code, so no toast
                // appears then.
                if (errCode != 0) {
                    activity.showToast(TextUtil.getErrorMessage(errCode, activity.getApplicationContext()));
                }
                break;

            default:
                break;
        }
    }
}
