/*
 * Sends presearch entries one after another for as long as the long press that started it lasts.
 * The loop runs while requestSeq still equals the startTime token and the stage is 0. When
 * selectedIndex reaches the list size, it sends 24978 to the handler and stops.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.util.FileLogger;

public class SustainSendRunnable implements Runnable {
    final AVPresearchActivity activity;
    private long startTime;

    public SustainSendRunnable(AVPresearchActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        while (startTime == activity.requestSeq
                && activity.stage == 0) {
            if ((activity.isAC && activity.selectedIndex == activity.codeNums.size())
                    || (!activity.isAC && activity.selectedIndex == activity.dataIds.size())) {
                activity.handler.sendEmptyMessage(24978);
                break;
            }
            // isSending holds off a new send until the handler clears it. selectedIndex moves only
            // when a success message arrives, so after a failure the same entry is sent again.
            if (!activity.isSending) {
                activity.isSending = true;
                if (activity.isAC) {
                    activity.sendSearchCode(activity.codeNums.get(activity.selectedIndex),
                            startTime);
                } else {
                    activity.sendCommand(activity.dataIds
                            .get(activity.selectedIndex).dataId, startTime);
                }
                FileLogger.logInfo(activity.tag, "Sustain send index : "
                        + activity.selectedIndex);
                // Waits 1500 ms after each send. An interrupt only prints its stack trace, and the
                // loop carries on.
                try {
                    Thread.sleep(1500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
