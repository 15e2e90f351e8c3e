/*
 * Runs on the UI thread after a successful unbind. It closes the dialog, confirms with a toast and
 * drops the remote from the screen's list.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.R;

class DeleteSuccessRunnable implements Runnable {

    final DeleteUrcCallback callback;

    DeleteSuccessRunnable(DeleteUrcCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.thread.activity.dismissDialog();
        callback.thread.activity.showToastById(R.string.dialog_delete_success);
        // Removes the same SmartUrc object that DeleteUrcThread held, then notifies the adapter so
        // the row disappears.
        callback.thread.activity.urcList.remove(callback.thread.urc);
        callback.thread.activity.adapter.notifyDataSetChanged();
    }

}
