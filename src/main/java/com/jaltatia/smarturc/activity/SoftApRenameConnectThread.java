/*
 * Thread that calls WifiAdmin.connect with the SSID and password held in
 * SoftApRenameActivity.wifiInfo.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.manager.WifiAdmin;

/**
 * Connects to the chosen network off the main thread.
 */
class SoftApRenameConnectThread extends Thread {
    final SoftApRenameActivity activity;

    SoftApRenameConnectThread(SoftApRenameActivity father) {
        this.activity = father;
    }

    public void run() {
        // The SSID and password are read when run starts, not when the thread is constructed.
        WifiAdmin.getInstance(this.activity.context).connect(this.activity.wifiInfo.encodedSsid.ssid, this.activity.wifiInfo.password);
    }
}
