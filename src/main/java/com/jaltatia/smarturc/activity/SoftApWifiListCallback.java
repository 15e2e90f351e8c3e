/*
 * Relays Wi-Fi list results to SoftApSelectWifiActivity by posting tasks to its handler, so the
 * list and dialog change on that handler's thread.
 */
package com.jaltatia.smarturc.activity;

import java.util.List;

import com.jaltatia.smarturc.manager.NetworkItem;
import com.jaltatia.smarturc.manager.SyncListener;

class SoftApWifiListCallback implements SyncListener {

    final SoftApSelectWifiActivity activity;

    SoftApWifiListCallback(SoftApSelectWifiActivity activity) {
        this.activity = activity;
    }

    /**
     * Start and single-device results are ignored. Only errors and item lists reach the screen.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onError(int code, String message) {
        // Only the message reaches the task; the error code is dropped.
        activity.handler.post(new WifiErrorUpdateTask(this, message));
    }

    @Override
    public void onResult(String mac, String deviceId, String devModel) {

    }

    @Override
    public void onItems(List<NetworkItem> list) {
        activity.handler.post(new WifiListUpdateTask(this, list));
    }

}
