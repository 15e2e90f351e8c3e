/*
 * Resolves a fixed host name on its own thread, because the lookup blocks, and stores the address
 * text in the activity's cloudIp.
 */
package com.jaltatia.smarturc.activity;

import java.net.InetAddress;
import java.net.UnknownHostException;

class SoftApSearchCloudIpThread extends Thread {
    final SoftApSearchActivity activity;

    SoftApSearchCloudIpThread(SoftApSearchActivity father) {
        this.activity = father;
    }

    public void run() {
        try {
            this.activity.cloudIp = InetAddress.getByName("devs.service.example").getHostAddress();
        } catch (UnknownHostException e) {
            // On failure cloudIp keeps its earlier value, which may be null.
            e.printStackTrace();
        }
    }
}
