/*
 * Copies the code library off the UI thread for LoadingActivity. It then posts
 * LoadingSuccessRunnable at once or, on an IOException, LoadingFailureRunnable after 1500 ms, and
 * both dismiss the given dialog when it is not null.
 */
package com.jaltatia.smarturc.activity;

import java.io.IOException;

import com.jaltatia.smarturc.helper.CodeLibInstaller;
import com.jaltatia.smarturc.widget.AppDialog;

class LoadingDataThread extends Thread {
    final LoadingActivity activity;
    final AppDialog dialog;

    LoadingDataThread(LoadingActivity activity, AppDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void run() {
        try {
            CodeLibInstaller.copyCodeLib(activity.context);
            activity.handler.post(new LoadingSuccessRunnable(this));
        } catch (IOException e) {
            e.printStackTrace();
            activity.handler.postDelayed(new LoadingFailureRunnable(this), 1500);
        }
    }
}
