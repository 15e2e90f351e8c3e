/*
 * Chooses the next screen from how many groups DataIdLoader built. Exactly one opens
 * AVSearchActivity with that DataId, several open AVPresearchActivity with the whole list, and
 * none shows a toast.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;

class DataIdResultTask implements Runnable {
    final DataIdLoader thread;

    DataIdResultTask(DataIdLoader thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        // The dialog may already be closed by this time, hence the check.
        if (thread.activity.loadingDialog.isShowing()) {
            thread.activity.loadingDialog.dismiss();
        }

        if (thread.activity.dataIds.size() == 1) {
            Intent intent = new Intent(thread.activity.context,
                    AVSearchActivity.class);
            intent.putExtra("data", thread.activity.device);
            intent.putExtra("dataid", thread.activity.dataIds.get(0));
            thread.activity.startActivityFromRight(intent);
        } else if (thread.activity.dataIds.size() > 1) {
            Intent intent = new Intent(thread.activity.context,
                    AVPresearchActivity.class);
            intent.putExtra("data", thread.activity.device);
            intent.putExtra("dataids", thread.activity.dataIds);
            thread.activity.startActivityFromRight(intent);
        } else {
            thread.activity.showToast("该品牌无编码,请选择其他品牌");
        }
    }

}
