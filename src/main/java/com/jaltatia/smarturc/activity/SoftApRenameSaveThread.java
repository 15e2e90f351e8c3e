package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.manager.WifiAdmin;

/**
 * Connects to the chosen network off the main thread.
 */
class SoftApRenameSaveThread extends Thread {
    final SoftApRenameActivity activity;

    SoftApRenameSaveThread(SoftApRenameActivity father) {
        this.activity = father;
    }

    public void run() {
        WifiAdmin.getInstance(this.activity.context).connect(this.activity.wifiInfo.encodedSsid.ssid, this.activity.wifiInfo.password);
    }
}
