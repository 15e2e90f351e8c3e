/*
 * Closes MainActivity's edit dialog when run, checking isShowing first so that an already closed
 * dialog is left alone.
 */
package com.jaltatia.smarturc.activity;

class DismissDialogRunnable implements Runnable {

    final MainActivity activity;

    DismissDialogRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.editDialog.isShowing()) {
            activity.editDialog.dismiss();
        }
    }
}
