/*
 * The callback through which NetWorkChangeReceiver hands out each WifiStatus it builds.
 */
package com.jaltatia.smarturc.service;

/**
 * Receives the Wi-Fi state that NetWorkChangeReceiver builds on each network state change.
 */
public interface WifiStatusListener {
    void onWifiStatusChanged(WifiStatus status);
}
