/*
 * Runs on the view's handler after a background load: dismisses the loading dialog, then sets the
 * grid's adapter so the loaded buttons appear.
 */
package com.jaltatia.smarturc.view;

class DIYControllerLoadFinishTask implements Runnable {

    final DIYControllerLoadThread loadThread;

    DIYControllerLoadFinishTask(DIYControllerLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public void run() {
        loadThread.diyView.loadingDialog.dismiss();
        loadThread.diyView.gridView.setAdapter(loadThread.diyView.adapter);
    }
}
