/*
 * Runs on the handler once the search has run out of keys. It closes searchDialog and reports the
 * first code number to onCodeFound, so codeNums must not be empty.
 */
package com.jaltatia.smarturc.activity;

class NoCodeFoundRunnable implements Runnable {
    final CodeSearchThread owner;

    NoCodeFoundRunnable(CodeSearchThread codeSearchThread) {
        owner = codeSearchThread;
    }

    @Override
    public void run() {
        owner.activity.searchDialog.dismiss();
        owner.activity.onCodeFound(owner.activity.codeNums
                .get(0).codeNum);
    }
}
