/*
 * CodeNumLoadThread posts this to the activity's handler so that updateSearchDialog runs on the
 * handler's thread once the code lists are built.
 */
package com.jaltatia.smarturc.activity;

class CodeLoadDoneRunnable implements Runnable {
    final CodeNumLoadThread owner;

    CodeLoadDoneRunnable(CodeNumLoadThread codeNumLoadThread) {
        owner = codeNumLoadThread;
    }

    @Override
    public void run() {
        owner.activity.updateSearchDialog();
    }
}
