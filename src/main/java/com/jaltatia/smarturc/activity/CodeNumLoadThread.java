/*
 * Builds activity.codeNums on a background thread. It creates one CodeNum per entry of
 * activity.dataId.codeNums, each holding the keys from activity.currentKeyCodes that have a
 * default IR code in dataManager. When all are built, it logs the list and posts
 * CodeLoadDoneRunnable to the activity handler.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.CodeNum;
import com.jaltatia.smarturc.util.FileLogger;

import java.util.ArrayList;

class CodeNumLoadThread extends Thread {
    final AVSearchActivity activity;

    CodeNumLoadThread(AVSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.codeNums = new ArrayList<>();
        for (String codeNumber : activity.dataId.codeNums) {
            CodeNum codeNum = new CodeNum();
            codeNum.codeNum = codeNumber;
            codeNum.keys = new ArrayList<>();
            for (int i = 0; i < activity.currentKeyCodes.length; i++) {
                String value = activity.dataManager.getDefaultIrCode(codeNumber,
                        activity.currentKeyCodes[i]);
                // Null or empty codes are skipped, so a CodeNum can end up with no keys at all.
                if (value != null && !value.isEmpty()) {
                    codeNum.keys.add(new CodeNum.Key(
                            activity.currentKeyCodes[i], value));
                }
            }
            activity.codeNums.add(codeNum);
        }
        FileLogger.logInfo(activity.tag, activity.codeNums.toString());
        activity.handler.post(new CodeLoadDoneRunnable(this));
    }
}
