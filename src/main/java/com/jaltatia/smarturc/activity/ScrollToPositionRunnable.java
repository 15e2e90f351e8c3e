/*
 * Selects a wheelView row when run. A negative index is clamped to 0, so for example -1 selects
 * the first row.
 */
package com.jaltatia.smarturc.activity;

class ScrollToPositionRunnable implements Runnable {
    final ACTimerEditActivity activity;
    final int index;

    ScrollToPositionRunnable(ACTimerEditActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        activity.wheelView.setSelection(Math.max(0, index));

    }
}
