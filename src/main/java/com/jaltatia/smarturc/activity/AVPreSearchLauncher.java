/*
 * Posted to the activity handler by AVPreCodeLoader once codeNums is set. It closes the loading
 * dialog if that is still open, then either opens AVPresearchActivity with the device and the code
 * list or keeps the user here with a toast.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;

import com.jaltatia.smarturc.util.FileLogger;

class AVPreSearchLauncher implements Runnable {
    final AVPreCodeLoader thread;

    AVPreSearchLauncher(AVPreCodeLoader thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (thread.activity.loadingDialog.isShowing()) {
            thread.activity.loadingDialog.dismiss();
        }

        // codeNums must be non-null here. An empty list keeps the user on this screen with a
        // toast.
        if (!thread.activity.codeNums.isEmpty()) {
            Intent intent = new Intent(thread.activity.context,
                    AVPresearchActivity.class);
            intent.putExtra("data", thread.activity.device);
            // The code list goes along as a Serializable ArrayList extra under key "codenums",
            // next to the device under "data".
            intent.putExtra("codenums", thread.activity.codeNums);
            FileLogger.logInfo(thread.activity.tag,
                    thread.activity.codeNums.toString());
            thread.activity.startActivityFromRight(intent);
        } else {
            thread.activity.showToast("该品牌无编码,请选择其他品牌");
        }
    }
}
