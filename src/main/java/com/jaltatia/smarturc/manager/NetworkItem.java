/*
 * Serializable record of one Wi-Fi network: its SSID, channel, password, priority and security
 * settings.
 */
package com.jaltatia.smarturc.manager;

import java.io.Serializable;

public class NetworkItem implements Serializable {
    public String bssid;
    public EncodedSsid encodedSsid;
    public int channel;
    public String password;
    public int priority;
    public int crypt;
    public int auth;
}
