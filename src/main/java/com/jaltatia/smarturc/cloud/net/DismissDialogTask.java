/*
 * Posted to the UI thread by DialogRequestWorker to hide the progress dialog once a response
 * arrives.
 */
package com.jaltatia.smarturc.cloud.net;

class DismissDialogTask implements Runnable {

    final DialogRequestWorker parent;

    DismissDialogTask(DialogRequestWorker worker) {
        this.parent = worker;
    }

    @Override
    public void run() {
        // Only dismisses when the progress dialog was actually shown.
        if (parent.parent.showProgress)
            parent.parent.progressDialog.dismiss();
    }
}
