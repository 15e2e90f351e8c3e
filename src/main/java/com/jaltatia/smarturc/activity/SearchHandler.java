/*
 * Applies send results to AVSearchActivity on the handler's thread and ignores messages once the
 * activity is destroyed. 25107 plays the fail animation and shows a toast for a non-zero arg1, and
 * 25106 plays the in animation. Unlike PresearchHandler, it tracks no progress or sending state.
 */
package com.jaltatia.smarturc.activity;

import android.os.Handler;
import android.os.Message;

import com.jaltatia.smarturc.util.TextUtil;

class SearchHandler extends Handler {
    final AVSearchActivity activity;

    SearchHandler(AVSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.destroyed) {
            return;
        }

        switch (msg.what) {
            case 25107:
                activity.playFailAnim();

                if (msg.arg1 != 0) {
                    String message = TextUtil.getErrorMessage(msg.arg1,
                            activity.getApplicationContext());
                    activity.showToast(message);
                }
                break;
            case 25106:
                activity.playAnimIn();
                break;
        }
    }
}
