/*
 * After a failed copy, shows an error toast, dismisses the loading dialog if one was given, and
 * finishes LoadingActivity.
 */
package com.jaltatia.smarturc.activity;

class LoadingFailureRunnable implements Runnable {
    final LoadingDataThread thread;

    LoadingFailureRunnable(LoadingDataThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.activity.showToast("加载数据失败\n请退出后重试");
        if (thread.dialog != null) {
            thread.dialog.dismiss();
        }
        thread.activity.finish();
    }
}
