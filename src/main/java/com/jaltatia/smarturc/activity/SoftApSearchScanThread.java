/*
 * Scans for access points whose SSID starts with a fixed prefix, off the UI thread, and sends the
 * outcome to the activity handler.
 */
package com.jaltatia.smarturc.activity;

import android.net.wifi.ScanResult;

import java.util.List;

class SoftApSearchScanThread extends Thread {
    final SoftApSearchActivity activity;

    SoftApSearchScanThread(SoftApSearchActivity father) {
        this.activity = father;
    }

    public void run() {
        List<ScanResult> results = null;
        int i = 0;
        // Scan at most twice for the device's access points
        while ((results == null || results.size() == 0) && i < 2) {
            results = this.activity.wifiAdmin.scanByPrefix("TP-LINK_Remote_");
            i++;
        }
        // Null or empty after both tries sends 1569. Otherwise 1570 carries the list as the
        // message object.
        if (results == null || results.size() == 0) {
            this.activity.handler.sendEmptyMessage(1569);
        } else {
            this.activity.handler.obtainMessage(1570, results).sendToTarget();
        }
    }
}
