/*
 * Sets up what the phone finds around it, for the tests and the start launcher: the cloud stand-in, one
 * URC box stand-in linked to it (the cloud's passthrough and firmware update reach the box, the box's
 * SoftAP binding makes the cloud list it), the old platform's "Crypto" provider, and the phone's Wi-Fi on
 * loopback through Robolectric's shadows, so discovery and the SoftAP address land on this machine.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.box.UrcBox;
import stubs.cloud.Cloud;
import stubs.platform.CryptoProvider;

public final class Hosts {

    public static final String BOX_MAC = "AA:BB:CC:DD:EE:01";
    public static final String BOX_DEVICE_ID = "800001";
    public static final String BOX_MODEL = "TL-URC1";
    public static final String HOME_SSID = "HomeWifi";
    public static final String HOME_BSSID = "11:22:33:44:55:66";

    public final Cloud cloud = new Cloud();
    public final UrcBox box = new UrcBox(BOX_MAC, BOX_DEVICE_ID, BOX_MODEL);

    private Hosts() {
    }

    /** Starts the cloud and the box, links them, and puts the phone on the home Wi-Fi. */
    public static Hosts start(Context context) throws Exception {
        CryptoProvider.install();
        Hosts hosts = new Hosts();
        hosts.cloud.start();
        hosts.cloud.setBoxLink(hosts.box::handleRequest);
        hosts.box.setBindListener((account, password, mac, deviceId, model) ->
                hosts.cloud.bindDevice(account, mac, deviceId, model));
        try {
            hosts.box.start();
        } catch (Exception e) {
            hosts.cloud.stop();
            throw e;
        }
        joinWifi(context, HOME_SSID, HOME_BSSID);
        return hosts;
    }

    public void stop() {
        box.stop();
        cloud.stop();
    }

    /** The phone is connected to this network, with address 127.0.0.1/8. */
    public static void joinWifi(Context context, String ssid, String bssid) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        try {
            shadowOf(info).setInetAddress(java.net.InetAddress.getByName("127.0.0.1"));
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;  // 127.0.0.1, little-endian as Android keeps it
        dhcp.netmask = 0x000000ff;    // 255.0.0.0
        dhcp.gateway = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
