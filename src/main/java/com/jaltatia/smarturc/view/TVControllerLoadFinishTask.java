/*
 * Runs on the view's handler once loading ends: dismisses the loading dialog and redraws icons,
 * names and lights from the newly built buttonList.
 */
package com.jaltatia.smarturc.view;

class TVControllerLoadFinishTask implements Runnable {

    final TVControllerLoadThread loadThread;

    TVControllerLoadFinishTask(TVControllerLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public void run() {
        loadThread.tvView.loadingDialog.dismiss();
        loadThread.tvView.refreshButtons();
    }
}
