/*
 * Turns TV command send results into the fail or show animation, with a toast when the error code
 * is nonzero.
 */
package com.jaltatia.smarturc.activity;

import android.os.Handler;
import android.os.Message;

import com.jaltatia.smarturc.util.TextUtil;

/**
 * Handles the send results that TVSendCommandThread posts for the TV screen.
 */
class TVControllerHandler extends Handler {

    final TVControllerActivity activity;

    TVControllerHandler(TVControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages arriving after the activity is destroyed are dropped, so no view is touched.
        if (activity.destroyed) {
            return;
        }
        switch (msg.what) {
            // command send failure
            case 25107:
                activity.playFailAnim();
                // An arg1 of 0 plays only the animation. Other values go through TextUtil for the
                // toast text.
                if (msg.arg1 != 0) {
                    activity.showToast(TextUtil.getErrorMessage(msg.arg1, activity.getApplicationContext()));
                }
                break;
            // The other handled code, 25106, plays playShowAnim. Every other message is ignored.
            case 25106:
                activity.playShowAnim();
                break;
            default:
                break;
        }
    }
}
