/*
 * Receives learn outcomes for EditButtonActivity on its looper. Message 25361 from LearnCodeThread
 * carries the learned code in obj, and 25362 comes from LearnCodeThread or LearnTimeoutRunnable on
 * failure or timeout.
 */
package com.jaltatia.smarturc.activity;

import android.os.Handler;
import android.os.Message;

import com.jaltatia.smarturc.R;

class EditButtonHandler extends Handler {
    final EditButtonActivity activity;

    EditButtonHandler(EditButtonActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 25361:
                activity.dialog.dismiss();
                // Zeroing learnToken ends LearnCodeThread's polling loop, which runs only while
                // the token equals its request id.
                activity.learnToken = 0;
                activity.button.learnData = msg.obj.toString();
                activity.button.status = 1;
                activity.refreshView();
                activity.showToastById(R.string.edit_button_learn_success);
                break;

            case 25362:
                activity.dialog.dismiss();
                activity.learnToken = 0;
                activity.showLearnFailedDialog();
                break;

            default:
                break;
        }
    }
}
