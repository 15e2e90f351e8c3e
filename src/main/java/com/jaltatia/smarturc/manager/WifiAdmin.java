/*
 * Wraps the Android WifiManager as a process-wide singleton that scans, joins networks and reads
 * the current connection's addresses. To join, connect picks a security code (0 open, 1 WEP, 2
 * WPA) from scan results and hands it to connectWithAuth. connectWithAuth builds a
 * WifiConfiguration for that code with buildConfiguration, then registers and enables it through
 * addAndEnable. The address helpers read the IP and netmask as ints with the first octet in the
 * low byte and format them with intToIp.
 */
package com.jaltatia.smarturc.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WifiAdmin {

    private static WifiAdmin instance = null;
    /**
     * Network id returned by the latest addNetwork call; addNetwork returns -1 on failure.
     */
    private static int lastNetworkId = -1;
    private List<ScanResult> scanResults;
    private WifiManager wifiManager;
    private List<WifiConfiguration> configuredNetworks;
    private WifiInfo connectionInfo;
    private DhcpInfo dhcpInfo;

    /**
     * connectionInfo and dhcpInfo are snapshots taken here; the getters below refresh
     * connectionInfo before reading it.
     */
    private WifiAdmin(Context context) {
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.connectionInfo = this.wifiManager.getConnectionInfo();
        this.dhcpInfo = this.wifiManager.getDhcpInfo();
    }

    /**
     * Maps a saved configuration to the codes parseSecurity uses: WPA-PSK, WPA-EAP or 802.1X give
     * 2, a WEP key in slot 0 gives 1, and anything else gives 0.
     */
    private int securityOf(WifiConfiguration configuration) {
        return (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK) ? 2 :
                (!configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) && !configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X) ?
                        (configuration.wepKeys[0] != null ? 1 : 0) : 2));
    }

    /**
     * Returns null for a blank SSID, which addAndEnable turns into false. A saved network with the
     * same quoted SSID is removed first, so the new configuration replaces it. type picks the
     * branch: 0 for open, 1 for WEP with the password as key 0, 2 for WPA-PSK; any other value
     * leaves only the SSID set.
     */
    private WifiConfiguration buildConfiguration(String ssid, int type, String pwd) {
        WifiConfiguration wc = new WifiConfiguration();
        wc.allowedAuthAlgorithms.clear();
        wc.allowedGroupCiphers.clear();
        wc.allowedKeyManagement.clear();
        wc.allowedPairwiseCiphers.clear();
        wc.allowedProtocols.clear();
        if (ssid == null || "".equals(ssid.trim())) {
            return null;
        }
        // WifiConfiguration expects a text SSID wrapped in double quotes, and
        // findConfiguredNetwork compares against the same quoted form.
        wc.SSID = "\"" + ssid + "\"";
        WifiConfiguration tempConfig = this.findConfiguredNetwork(ssid);
        if (tempConfig != null) {
            this.wifiManager.removeNetwork(tempConfig.networkId);
        }
        if (type == 0) {
            wc.wepKeys[0] = null;
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wc.wepTxKeyIndex = 0;
        } else if (type == 1) {
            wc.hiddenSSID = true;
            wc.wepKeys[0] = "\"" + pwd + "\"";
            wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wc.wepTxKeyIndex = 0;
        } else if (type == 2) {
            wc.preSharedKey = "\"" + pwd + "\"";
            wc.hiddenSSID = true;
            wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wc.status = WifiConfiguration.Status.ENABLED;
        }
        return wc;
    }

    /**
     * Only a call with a non-null context can create the instance; getInstance(null) returns null
     * until one has.
     */
    public static synchronized WifiAdmin getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new WifiAdmin(context);
        }
        return instance;
    }

    /**
     * Case-insensitive, and "wpa" is tested first, so a string listing both WPA and WEP yields 2.
     * Example: "[WPA2-PSK-CCMP][ESS]" gives 2 and "[ESS]" gives 0.
     */
    public static int parseSecurity(String capabilities) {
        return (capabilities.toLowerCase().indexOf("wpa") != -1 ?
                2 :
                (capabilities.toLowerCase().indexOf("wep") != -1 ?
                        1 : 0));
    }

    private boolean addAndEnable(WifiConfiguration wifiConfiguration) {
        if (wifiConfiguration == null) {
            return false;
        }
        // Passing true to enableNetwork asks the system to disable the other saved networks, so
        // the device joins this one.
        lastNetworkId = this.wifiManager.addNetwork(wifiConfiguration);
        return this.wifiManager.enableNetwork(lastNetworkId, true);
    }

    /**
     * Returns the first saved network whose SSID equals the quoted name, or null when none matches
     * or the list is null or empty.
     */
    private WifiConfiguration findConfiguredNetwork(String ssid) {
        List<WifiConfiguration> list = this.wifiManager.getConfiguredNetworks();
        if (list != null && list.size() > 0) {
            Iterator<WifiConfiguration> iterator = list.iterator();
            while (iterator.hasNext()) {
                WifiConfiguration wifiConfiguration = iterator.next();
                if (wifiConfiguration.SSID != null && wifiConfiguration.SSID.equals("\"" + ssid + "\"")) {
                    return wifiConfiguration;
                }
            }
        }
        return null;
    }

    private int wifiState() {
        return this.wifiManager.getWifiState();
    }

    /**
     * Bytes are read from low to high, so 0x0101A8C0 becomes 192.168.1.1. The & 255 masks drop the
     * sign bits that the arithmetic shift brings in.
     */
    public String intToIp(int ip) {
        return new StringBuffer().append(ip & 255).append(".").append((ip >> 8) & 255).append(".")
                .append((ip >> 16) & 255).append(".").append((ip >> 24) & 255).toString();
    }

    /**
     * Blocks the calling thread. After requesting a scan it sleeps 3 seconds if under 2 seconds
     * have passed, which is the usual case right after startScan. It then keeps results whose SSID
     * starts with prefix, case-sensitively, and also refreshes the scanResults and
     * configuredNetworks fields.
     */
    public List<ScanResult> scanByPrefix(String prefix) {
        long timeRef = System.currentTimeMillis();
        this.wifiManager.startScan();
        if (System.currentTimeMillis() - timeRef < 2000) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.scanResults = this.wifiManager.getScanResults();
        this.configuredNetworks = this.wifiManager.getConfiguredNetworks();
        List<ScanResult> list = new ArrayList();
        if (this.scanResults != null) {
            int count = this.scanResults.size();
            for (int i = 0; i < count; i++) {
                ScanResult result = this.scanResults.get(i);
                if (result.SSID.startsWith(prefix)) {
                    list.add(result);
                }
            }
        }
        return list;
    }

    public void enableWifi() {
        this.wifiManager.setWifiEnabled(true);
    }

    /**
     * If no current scan result has exactly this SSID, security stays 2 (WPA); otherwise the first
     * match decides.
     */
    public boolean connect(String ssid, String pwd) {
        com.jaltatia.smarturc.util.FileLogger.logInfo("WifiAdmin","SSID: " + ssid + "  pswd : ******");
        boolean result = false;
        if (ssid == null || "".equals(ssid.trim())) {
            com.jaltatia.smarturc.util.FileLogger.logInfo("WifiAdmin","connectWifiAP:ssid is null or empty!");
            return false;
        }
        if (!isWifiOn()) {
            enableWifi();
        }
        this.wifiManager.startScan();
        int security = 2;
        for (ScanResult scanResult : this.wifiManager.getScanResults()) {
            if (scanResult.SSID.equals(ssid)) {
                security = parseSecurity(scanResult.capabilities);
                break;
            }
        }
        result = connectWithAuth(ssid, pwd, security);
        return result;
    }

    /**
     * auth uses the parseSecurity codes and becomes buildConfiguration's type. Returns false for a
     * blank SSID, or when adding or enabling the network fails.
     */
    public boolean connectWithAuth(String ssid, String pwd, int auth) {
        com.jaltatia.smarturc.util.FileLogger.logInfo("WifiAdmin","SSID: " + ssid + "  pswd : ******" + "  auth : " + auth);
        boolean result;
        if (ssid == null || "".equals(ssid.trim())) {
            com.jaltatia.smarturc.util.FileLogger.logInfo("WifiAdmin","connectWifiAP:ssid is null or empty!");
            return false;
        }
        if (!isWifiOn()) {
            enableWifi();
        }
        result = addAndEnable(buildConfiguration(ssid, auth, pwd));
        if (!result) {
           com.jaltatia.smarturc.util.FileLogger.logInfo("WifiAdmin","connectWifiAP:addNetwork failed!");
        }
        return result;
    }

    /**
     * ENABLING counts as on, so callers don't request enabling again while Wi-Fi is starting.
     */
    public boolean isWifiOn() {
        int state = wifiState();
        return state == WifiManager.WIFI_STATE_ENABLING || state == WifiManager.WIFI_STATE_ENABLED;
    }

    /**
     * True only for getNetworkState's code 1, which means CONNECTED.
     */
    public boolean isWifiConnected(Context context) {
        return getNetworkState(context) == 1;
    }

    /**
     * Finds the saved network that matches the current connection by unquoted SSID and network id,
     * and returns its securityOf code. With no match or no saved list it returns 2.
     */
    public int getCurrentSecurity() {
        connectionInfo = wifiManager.getConnectionInfo();
        configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration config : configuredNetworks) {
                String ssid = config.SSID.replace("\"", "");
                if (connectionInfo.getSSID().replace("\"", "").equals(ssid) && connectionInfo.getNetworkId() == config.networkId) {
                    return securityOf(config);
                }
            }
        }
        return 2;
    }

    /**
     * Returns 3 while connecting or obtaining an IP, 1 when connected, and 2 for every other
     * state.
     */
    public int getNetworkState(Context context) {
        NetworkInfo info = ((ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (info.getDetailedState() == NetworkInfo.DetailedState.OBTAINING_IPADDR || info.getDetailedState() == NetworkInfo.DetailedState.CONNECTING ? 3 : (
                info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED ? 1 : 2));
    }

    /**
     * Each getter re-reads the connection info and returns 0 or null when there is none.
     */
    public int getRssi() {
        connectionInfo = wifiManager.getConnectionInfo();
        return connectionInfo == null ? 0 : connectionInfo.getRssi();
    }

    public String getSsid() {
        connectionInfo = wifiManager.getConnectionInfo();
        return connectionInfo == null ? null : connectionInfo.getSSID();
    }

    public String getBssid() {
        connectionInfo = wifiManager.getConnectionInfo();
        return connectionInfo == null ? null : connectionInfo.getBSSID();
    }

    public int getIpAddress() {
        connectionInfo = wifiManager.getConnectionInfo();
        return connectionInfo == null ? 0 : connectionInfo.getIpAddress();
    }

    /**
     * netmask uses the same byte order as the IP. A missing or zero mask becomes 16777215
     * (0x00FFFFFF), which intToIp shows as 255.255.255.0.
     */
    public int getNetmask() {
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        int mask = (dhcp == null ? 0 : dhcp.netmask);
        return mask == 0 ? 16777215 : mask;
    }

    public int getNetworkId() {
        connectionInfo = wifiManager.getConnectionInfo();
        return connectionInfo == null ? 0 : connectionInfo.getNetworkId();
    }

    public String getNetworkAddress() {
        return intToIp((getNetmask() & getIpAddress()) | 16777216);
    }

    public String getBroadcastAddress() {
        // The host bits outside the mask are all set. For example, a /24 mask gives
        // 192.168.0.255 and a /16 mask 192.168.255.255.
        int mask = getNetmask();
        return intToIp((mask & getIpAddress()) | ~mask);
    }
}
