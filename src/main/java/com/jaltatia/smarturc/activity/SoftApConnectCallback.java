/*
 * Turns SyncListener callbacks into runnables posted on the activity's handler, so the start,
 * error and result callbacks reach the activity on that handler's thread. Each one carries the
 * callback's arguments along.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.manager.NetworkItem;
import com.jaltatia.smarturc.manager.SyncListener;

import java.util.List;

class SoftApConnectCallback implements SyncListener {
    final SoftApConnectActivity activity;

    SoftApConnectCallback(SoftApConnectActivity father) {
        this.activity = father;
    }

    public void onStart() {
        this.activity.handler.post(new SoftApConnectAdvanceRunnable(this));
    }

    public void onError(int code, String message) {
        this.activity.handler.post(new SoftApConnectErrorRunnable(this, code, message));
    }

    public void onResult(String mac, String deviceId, String devModel) {
        this.activity.handler.post(new SoftApConnectSuccessRunnable(this, mac, deviceId, devModel));
    }

    /**
     * Network item lists are ignored in this flow.
     */
    public void onItems(List<NetworkItem> list) {
    }
}
