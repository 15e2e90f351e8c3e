/*
 * Runs on the UI thread when the unbind request itself fails. It closes the activity's dialog and
 * shows the exception's message as a toast.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.cloud.entity.TPException;

class DeleteFailedRunnable implements Runnable {

    final DeleteUrcCallback callback;
    final TPException exception;

    DeleteFailedRunnable(DeleteUrcCallback callback, TPException exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        callback.thread.activity.dismissDialog();
        callback.thread.activity.showToast(exception.getMessage());
    }

}
