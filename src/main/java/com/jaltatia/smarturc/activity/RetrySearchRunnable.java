/*
 * Posted when the first key differs between code numbers. It closes searchDialog and calls
 * showKeyPrompt, with activity.currentKey still set by the search.
 */
package com.jaltatia.smarturc.activity;

class RetrySearchRunnable implements Runnable {
    final CodeSearchThread owner;

    RetrySearchRunnable(CodeSearchThread codeSearchThread) {
        owner = codeSearchThread;
    }

    @Override
    public void run() {
        owner.activity.searchDialog.dismiss();
        owner.activity.showKeyPrompt();
    }
}
