package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.helper.CodeLibInstaller;

class LoadingCheckRunnable implements Runnable {

    final LoadingActivity activity;

    LoadingCheckRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If a copy is needed, the loading dialog comes first. Otherwise the next screen opens at
        // once.
        if (CodeLibInstaller.needsCodeLibCopy(activity.context)) {
            activity.showLoadingDialog();
        } else {
            activity.openNextScreen();
        }
    }
}
