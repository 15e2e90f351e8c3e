/*
 * Receives send results for the AC search screen and shows them as a failure or success animation,
 * with a toast when the error code is nonzero.
 */
package com.jaltatia.smarturc.activity;

import android.os.Handler;
import android.os.Message;

import com.jaltatia.smarturc.util.TextUtil;

class ACSearchHandler extends Handler {

    final ACSearchActivity activity;

    ACSearchHandler(ACSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Drops messages that arrive after the activity is destroyed, so no animation or toast
        // touches a torn-down screen.
        if (activity.destroyed) {
            return;
        }
        switch (msg.what) {
            // command send failure
            case 25107:
                activity.playFailAnimation();
                // An arg1 of 0 plays only the animation. Any other value is turned into text by
                // TextUtil.
                if (msg.arg1 != 0) {
                    activity.showToast(TextUtil.getErrorMessage(msg.arg1, activity.getApplicationContext()));
                }
                break;
            case 25106:
                activity.playSuccessAnimation();
                break;
            default:
                break;
        }
    }

}
