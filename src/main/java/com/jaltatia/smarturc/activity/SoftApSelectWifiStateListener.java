/*
 * Watches Wi-Fi status on the select-Wi-Fi screen. When the phone is disconnected or joined to a
 * BSSID other than selectedAp's, it posts ShowDisconnectDialogTask to the handler.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.service.WifiStatus;
import com.jaltatia.smarturc.service.WifiStatusListener;

class SoftApSelectWifiStateListener implements WifiStatusListener {
    final SoftApSelectWifiActivity activity;

    SoftApSelectWifiStateListener(SoftApSelectWifiActivity father) {
        this.activity = father;
    }

    public void onWifiStatusChanged(WifiStatus status) {
        if (!status.isConnected || !status.bssid.equals(this.activity.selectedAp.BSSID)) {
            this.activity.handler.post(new ShowDisconnectDialogTask(this));
        }
    }
}
