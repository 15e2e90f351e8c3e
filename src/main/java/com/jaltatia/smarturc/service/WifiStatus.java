/*
 * A plain holder of the Wi-Fi state that a NetWorkChangeReceiver fills in for its listeners.
 */
package com.jaltatia.smarturc.service;

/**
 * Wi-Fi state passed to a WifiStatusListener. The network fields are set only when connected.
 */
public class WifiStatus {

    final NetWorkChangeReceiver receiver;

    /**
     * When isConnected is false, the network fields keep their defaults: null strings and 0
     * numbers.
     */
    public boolean isConnected;
    public int netId;
    public String ssid;
    public String bssid;
    public int auth;
    public int rssi;

    WifiStatus(NetWorkChangeReceiver netWorkChangeReceiver) {
        receiver = netWorkChangeReceiver;
    }

    @Override
    public String toString() {
        // Prints every field in one line, so a status can be logged as it is.
        return "WifiStatus [isConnected=" + isConnected + ", netId=" + netId + ", ssid=" + ssid
                + ", bssid=" + bssid + ", auth=" + auth + ", rssi=" + rssi + "]";
    }
}
