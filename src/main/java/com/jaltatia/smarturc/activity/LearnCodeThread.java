/*
 * Runs one learn session for EditButtonActivity off the UI thread. It starts learning on the
 * device's urcMac, then polls getLearnResult every 2 seconds while learnToken equals this thread's
 * requestId. Results reach the handler as 25361 with the code or 25362 on failure, and
 * LearnTimeoutRunnable is armed for 20 seconds as a fallback.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.util.FileLogger;

class LearnCodeThread extends Thread {
    final EditButtonActivity activity;
    final int requestId;

    LearnCodeThread(EditButtonActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    public void run() {
        try {
            // 1. 发起学习
            RequestResult result = activity.cloudManager.startLearn(activity.device.urcMac,
                    activity.device.categoryId, requestId);
            FileLogger.logInfo(activity.tag, "start learn code: " + result.toString());

            if (result.errCode == 0) {
                // 2. 轮询学习结果
                activity.handler.postDelayed(activity.timeoutRunnable, 20000);

                // The token is the only exit from this loop, and EditButtonHandler sets learnToken
                // to 0 on either outcome, which ends polling.
                while (activity.learnToken == requestId) {
                    Thread.sleep(2000);
                    result = activity.cloudManager.getLearnResult(activity.device.urcMac, requestId, false);

                    // The token is rechecked after the sleep and request, so a session cancelled
                    // or replaced meanwhile posts nothing.
                    if (activity.learnToken != requestId) {
                        return;
                    }

                    FileLogger.logInfo(activity.tag, "get learn code: " + result.toString());
                    if (result.errCode == 0 && result.encode != null
                            && !result.encode.trim().isEmpty()) {
                        // 2.1 成功
                        activity.handler.removeCallbacks(activity.timeoutRunnable);
                        activity.handler.obtainMessage(25361,
                                result.encode)
                                .sendToTarget();
                    } else if (result.errCode != -30101) {
                        // 2.2 失败，-30101为等待中，其余为失败
                        activity.handler.removeCallbacks(activity.timeoutRunnable);
                        // Any error other than -30101, the waiting code, cancels the timeout and
                        // reports failure.
                        activity.handler.sendEmptyMessage(25362);
                    }
                }
            } else {
                activity.handler.sendEmptyMessage(25362);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(25362);
        }
    }
}
