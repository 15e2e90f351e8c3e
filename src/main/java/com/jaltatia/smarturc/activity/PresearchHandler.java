/*
 * Applies send results to AVPresearchActivity on the handler's thread and drops every message once
 * the activity is destroyed.
 */
package com.jaltatia.smarturc.activity;

import android.os.Handler;
import android.os.Message;

import com.jaltatia.smarturc.util.TextUtil;

class PresearchHandler extends Handler {
    final AVPresearchActivity activity;

    PresearchHandler(AVPresearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.destroyed) {
            return;
        }

        switch (msg.what) {
            case 25106:
                activity.playAnimIn();
                // A success advances selectedIndex and the progress bar only in stage 0, so the
                // next sustained send moves on to the next entry.
                if (activity.stage == 0) {
                    activity.selectedIndex++;
                    activity.progress.setProgress(activity.selectedIndex);
                }
                activity.clearSending();
                break;
            case 25107:
                activity.clearSending();
                activity.playFailAnim();
                // An arg1 of 0 shows no toast. Any other value is turned into a message by
                // TextUtil.
                if (msg.arg1 != 0) {
                    String message = TextUtil.getErrorMessage(msg.arg1,
                            activity.getApplicationContext());
                    activity.showToast(message);
                }
                break;
            // SustainSendRunnable sends this when selectedIndex reaches the end of the list.
            // Sending is finished and the stage becomes 3.
            case 24978:
                activity.finishSending();
                activity.updateStage(3);
                break;
        }
    }
}
