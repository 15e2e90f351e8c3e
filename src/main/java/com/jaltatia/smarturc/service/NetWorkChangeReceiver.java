/*
 * Turns Wi-Fi network state broadcasts into WifiStatus snapshots for a listener, filling the
 * identity and signal fields only when WifiAdmin reports a connection; connectivity broadcasts are
 * accepted but ignored.
 */
package com.jaltatia.smarturc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.jaltatia.smarturc.manager.WifiAdmin;
import com.jaltatia.smarturc.util.FileLogger;

public class NetWorkChangeReceiver extends BroadcastReceiver {
    private WifiStatusListener listener;
    private WifiAdmin wifiAdmin;

    public NetWorkChangeReceiver(WifiStatusListener listener){
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // getAction must be non-null here, because equals is called on it.
        if (intent.getAction().equals(
                WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

            // WifiAdmin is looked up on the first matching broadcast and reused afterwards.
            if(wifiAdmin==null){
                wifiAdmin = WifiAdmin.getInstance(context);
            }

            WifiStatus wifiStatus = new WifiStatus(this);
            wifiStatus.isConnected = wifiAdmin.isWifiConnected(context);
            // When disconnected, netId, ssid, bssid, auth and rssi keep whatever values a new
            // WifiStatus starts with.
            if(wifiStatus.isConnected){
                wifiStatus.netId = wifiAdmin.getNetworkId();
                wifiStatus.ssid = wifiAdmin.getSsid();
                wifiStatus.bssid = wifiAdmin.getBssid();
                wifiStatus.auth = wifiAdmin.getCurrentSecurity();
                wifiStatus.rssi = wifiAdmin.getRssi();
            }

            FileLogger.logInfo("NetWorkChangeReceiver", wifiStatus.toString());

            // listener must be non-null; it is called for every state change, whether connected or
            // not.
            listener.onWifiStatusChanged(wifiStatus);
        }else if (intent.getAction().equals(
                ConnectivityManager.CONNECTIVITY_ACTION)) {
        }
    }
}
