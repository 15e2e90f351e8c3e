/*
 * Joins the selected access point and then polls until the phone reports that access point's SSID
 * as connected. Either way, it reports a boolean result to the activity.
 */
package com.jaltatia.smarturc.activity;

class SoftApSearchConnectWaitThread extends Thread {
    final SoftApSearchActivity activity;

    SoftApSearchConnectWaitThread(SoftApSearchActivity father) {
        this.activity = father;
    }

    public void run() {
        // If the connect request itself returns false, no polling is done and failure is reported.
        if (this.activity.wifiAdmin.connectWithAuth(this.activity.selectedAp.SSID, null, 0)) {
            int i = 0;
            // Poll up to 15 times, 2 s apart, until the chosen access point is the connected one
            while (i < 15) {
                try {
                    Thread.sleep(2000);
                    // Quotes are stripped from the reported SSID before comparing. The worst case
                    // is about 30 seconds, 15 × 2000 ms.
                    if (this.activity.wifiAdmin.isWifiConnected(this.activity.context) && this.activity.selectedAp.SSID.equals(this.activity.wifiAdmin.getSsid().replace("\"", ""))) {
                        this.activity.postConnectResult(true);
                        return;
                    }
                    i++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupted sleep still counts as one of the 15 attempts.
                    i++;
                }
            }
        }
        this.activity.postConnectResult(false);
    }
}
