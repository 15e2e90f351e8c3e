/*
 * Builds buttons for the view's pendingTag off the UI thread and appends them to its buttons list,
 * then posts DIYControllerLoadFinishTask so dialog and grid changes happen on the handler's
 * thread.
 */
package com.jaltatia.smarturc.view;

class DIYControllerLoadThread extends Thread {

    final DIYControllerView diyView;

    DIYControllerLoadThread(DIYControllerView diyView) {
        this.diyView = diyView;
    }

    @Override
    public void run() {
        diyView.buttons.addAll(diyView.dataManager.buildControllerButtons(
                diyView.pendingTag, null, null, null, null, null));
        diyView.handler.post(new DIYControllerLoadFinishTask(this));
    }
}
