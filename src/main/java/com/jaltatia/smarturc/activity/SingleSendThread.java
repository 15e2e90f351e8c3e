/*
 * Sends once, on a background thread, the entry just before selectedIndex, which is the last one a
 * successful sustained send moved past. AC devices get a search code and others a command by
 * dataId. For example, selectedIndex 3 sends entry 2, and 0 is clamped to entry 0.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.util.FileLogger;

class SingleSendThread extends Thread {
    final AVPresearchActivity activity;

    SingleSendThread(AVPresearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FileLogger.logInfo(activity.tag, "Single send index : "
                + (activity.selectedIndex - 1));
        if (activity.isAC) {
            activity.sendSearchCodeNow(activity.codeNums.get(
                    Math.max(0, activity.selectedIndex - 1)));
        } else {
            activity.sendCommandNow(activity.dataIds
                    .get(Math.max(0, activity.selectedIndex - 1)).dataId);
        }
    }
}
