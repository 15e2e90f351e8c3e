/*
 * On a background thread, removes from activity.codeNums every key that all code numbers share, so
 * the key left in activity.currentKey can tell them apart. Each round takes the first key of the
 * first CodeNum that still has keys. If every CodeNum contains that key, it is removed from each
 * and the round repeats; otherwise RetrySearchRunnable is posted after 500 ms. If no CodeNum has
 * any key left, NoCodeFoundRunnable is posted instead.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.CodeNum;
import com.jaltatia.smarturc.util.FileLogger;

class CodeSearchThread extends Thread {
    final AVSearchActivity activity;

    CodeSearchThread(AVSearchActivity activity) {
        this.activity = activity;
    }

    public void run() {
        while (true) {
            activity.currentKey = null;
            for (CodeNum codeNum : activity.codeNums) {
                if (!codeNum.keys.isEmpty()) {
                    activity.currentKey = codeNum.keys.get(0);
                    break;
                }
            }
            if (activity.currentKey == null) {
                FileLogger.logInfo(activity.tag, "非正常找到编码");
                activity.handler.post(new NoCodeFoundRunnable(this));
                break;
            }
            int found = 0;
            for (CodeNum codeNum : activity.codeNums) {
                // contains compares keys with equals. For example, if two of three CodeNums hold
                // the key, found is 2 and the loop ends.
                found = codeNum.keys.contains(activity.currentKey) ? found + 1 : found;
            }
            if (found == activity.codeNums.size()) {
                // found same key
                for (CodeNum codeNum : activity.codeNums) {
                    codeNum.keys.remove(activity.currentKey);
                }
            } else {
                activity.handler.postDelayed(new RetrySearchRunnable(this), 500);
                break;
            }
        }
    }
}
