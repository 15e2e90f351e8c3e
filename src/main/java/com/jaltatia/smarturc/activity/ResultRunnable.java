/*
 * Shows a timer save result on the handler's thread after closing the loading dialog. Code 0 shows
 * a success toast, returns the timer as the "entity" extra with RESULT_OK and finishes the editor.
 * Any other code opens the error dialog and keeps the editor open.
 */
package com.jaltatia.smarturc.activity;

import android.app.Activity;
import android.content.Intent;

import com.jaltatia.smarturc.R;

class ResultRunnable implements Runnable {
    final ResultListener listener;
    final int code;

    ResultRunnable(ResultListener resultListener, int code) {
        listener = resultListener;
        this.code = code;
    }

    @Override
    public void run() {
        listener.activity.loadingDialog.dismiss();
        if (code == 0) {
            listener.activity.showToastById(R.string.dialog_save_success);
            Intent intent = new Intent();
            intent.putExtra("entity", listener.activity.timer);
            listener.activity.setResult(Activity.RESULT_OK, intent);
            listener.activity.finishWithLeftAnim();
        } else {
            listener.activity.showErrorDialog(code);
        }
    }
}
