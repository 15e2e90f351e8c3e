/*
 * Receives scan outcomes from the scan thread on the activity's handler. Message 1569 means
 * nothing was found and 1570 carries a list of ScanResult. Both close a showing searching dialog,
 * replace the adapter's results and refresh the list. Messages arriving after the activity is
 * destroyed are dropped.
 */
package com.jaltatia.smarturc.activity;

import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;

import java.util.List;

class SoftApSearchResultHandler extends Handler {
    final SoftApSearchActivity activity;

    SoftApSearchResultHandler(SoftApSearchActivity father) {
        this.activity = father;
    }

    public void handleMessage(Message msg) {
        if (!this.activity.destroyed) {
            List<ScanResult> list;
            switch (msg.what) {
                case 1569:
                    if (this.activity.searchingDialog != null && this.activity.searchingDialog.isShowing()) {
                        this.activity.searchingDialog.dismiss();
                    }
                    // Clearing keeps an earlier scan's entries from staying on screen.
                    this.activity.adapter.results.clear();
                    this.activity.refreshList();
                    return;
                case 1570:
                    if (this.activity.searchingDialog != null && this.activity.searchingDialog.isShowing()) {
                        this.activity.searchingDialog.dismiss();
                    }
                    list = (List) msg.obj;
                    this.activity.adapter.results.clear();
                    // The adapter keeps its own list object, and only its contents are replaced.
                    this.activity.adapter.results.addAll(list);
                    this.activity.refreshList();
                    return;
                default:
                    return;
            }
        }
    }
}
