/*
 * Walks the SoftAP add flow through the search, Wi‑Fi select, password, connect and rename screens
 * against the box and cloud stubs, then covers each screen's edge cases alone. setUp gives the box
 * stub an access-point BSSID and two networks it can see: a secured home network and an open guest
 * one. It also gives the phone's WifiManager shadow two scan results, the home network and the
 * box's access point. Most tests build a screen directly with screenIntent, which supplies the
 * extras earlier screens would pass. The full-flow test instead follows each started screen with
 * Waits.next and hands results back down the stack with AppUser.returnResult.
 */
package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.InputType;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.manager.EncodedSsid;
import com.jaltatia.smarturc.manager.NetworkItem;
import com.jaltatia.smarturc.manager.UrcManager;
import com.jaltatia.smarturc.util.TextUtil;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;

import stubs.Hosts;
import stubs.box.UrcBox;

/** Job 1: adding a URC over its SoftAP, from the main screen to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SoftApAddUrcTest {

    /**
     * Of the two scan results, only this one appears in the search list, which the first test
     * checks by count and by SSID.
     */
    static final String AP_SSID = "TP-LINK_Remote_9ABC";
    /**
     * Expected on screen as 14:34:56:78:9A:BC: the first byte goes from 0x16 to 0x14, which clears
     * only the bit of value 2, and the letters are upper-cased.
     */
    static final String AP_BSSID = "16:34:56:78:9a:bc";
    /**
     * The box stub's password for the home network; the wrong-pass case shows that any other
     * password makes the join fail.
     */
    static final String HOME_PASSWORD = "home12345";
    static final String GUEST_SSID = "GuestWifi";

    AppUser user;
    WifiManager wifi;

    @Before
    public void setUp() throws Exception {
        user = new AppUser();
        // The box stub sees these two networks, and the select screen must list both; the guest
        // network gets a null password.
        user.hosts.box.setApBssid(AP_BSSID)
                .addNetwork(Hosts.HOME_SSID, Hosts.HOME_BSSID, 2, 6, 4, 38, HOME_PASSWORD)
                .addNetwork(GUEST_SSID, "22:33:44:55:66:77", 0, 11, 0, 20, null);
        wifi = (WifiManager) user.app.getSystemService(Context.WIFI_SERVICE);
        // The home entry carries WPA2 capabilities and the box's entry only [ESS]. 2437 and 2462
        // MHz are Wi‑Fi channels 6 and 11, and the levels are in dBm.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance(Hosts.HOME_SSID, Hosts.HOME_BSSID, "[WPA2-PSK-CCMP][ESS]", 2437, -50),
                ShadowScanResult.newInstance(AP_SSID, AP_BSSID, "[ESS]", 2462, -40)));
    }

    @After
    public void tearDown() throws Exception {
        if (user != null) {
            user.stop();
        }
    }

    @Test
    public void addUrcOverSoftAp() {
        MainActivity main = user.login();
        // No URC is bound yet, so the main screen shows its empty layout; at the end this must
        // turn GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_main_empty).getVisibility());
        main.findViewById(R.id.btn_main_add_urc).performClick();
        // Pausing and stopping the main screen's controller stands for it going to the background
        // behind the add screens; it is restarted and resumed at the end.
        user.mainController.pause().stop();

        SoftApSearchActivity search = Waits.next(SoftApSearchActivity.class, 5000);
        // Polls for up to 10000 ms for the scan to list exactly one access point.
        Waits.until("the box's access point found", 10000, () -> search.adapter.getCount() == 1);
        ListView aps = (ListView) search.findViewById(R.id.lv_softap);
        View row = search.adapter.getView(0, null, aps);
        assertEquals(AP_SSID, ((TextView) row.findViewById(R.id.tv_ap_name)).getText().toString());
        assertEquals("14:34:56:78:9A:BC", ((TextView) row.findViewById(R.id.tv_ap_id)).getText().toString());
        // Picking the row makes the app ask WifiManager to enable the box's network, and
        // joinWhenAsked then completes the join on the phone side.
        aps.performItemClick(row, 0, 0);
        joinWhenAsked(AP_SSID, AP_BSSID);

        SoftApSelectWifiActivity select = Waits.next(SoftApSelectWifiActivity.class, 10000);
        // Both networks must be listed before one is picked; indexOf finds the home one by SSID,
        // since the test does not fix their order.
        Waits.until("the box's Wi-Fi list", 10000, () -> select.adapter.items.size() == 2);
        int home = indexOf(select, Hosts.HOME_SSID);
        select.listView.performItemClick(null, home, home);

        SoftApPswdActivity pswd = Waits.next(SoftApPswdActivity.class, 5000);
        ((EditText) pswd.findViewById(R.id.edt_wifi_pswd)).setText(HOME_PASSWORD);
        pswd.findViewById(R.id.btn_confirm).performClick();

        SoftApConnectActivity connect = Waits.next(SoftApConnectActivity.class, 5000);
        // The connect screen joins and binds on its own and starts rename on success. By then its
        // state is 5, the same value the retry case reaches after a successful bind.
        SoftApRenameActivity rename = Waits.next(SoftApRenameActivity.class, 15000);
        assertEquals(5, connect.state);
        assertEquals(Hosts.HOME_SSID, user.hosts.box.getJoinedSsid());
        assertTrue(user.hosts.cloud.isBound(AppUser.ACCOUNT, Hosts.BOX_DEVICE_ID));
        // Puts the phone back on the home network, as it would be after leaving the box's access
        // point.
        Hosts.joinWifi(user.app, Hosts.HOME_SSID, Hosts.HOME_BSSID);

        ((EditText) rename.findViewById(R.id.edt_editdialog)).setText("客厅遥控器");
        rename.findViewById(R.id.btn_confirm).performClick();
        // Each finished screen's result is passed to the screen below it, newest first; the chain
        // must end with the search screen finishing.
        AppUser.returnResult(rename, connect);
        AppUser.returnResult(connect, pswd);
        AppUser.returnResult(pswd, select);
        AppUser.returnResult(select, search);
        assertTrue(search.isFinishing());

        user.mainController.restart().resume();
        // Polls until there is exactly one page and it shows the name typed on the rename screen.
        Waits.until("the new URC's page, with its name", 5000, () -> main.urcViews.size() == 1
                && "客厅遥控器".equals(AppUser.text(main.urcViews.get(0), R.id.tv_pulltorefresh_name_urc)));
        assertEquals(Hosts.BOX_MAC, main.urcViews.get(0).getUrc().mac);
        assertEquals(View.GONE, main.findViewById(R.id.ly_main_empty).getVisibility());
        user.waitBoxOnline();
    }

    @Test
    public void wifiListLeadsOpenToConnectSecuredToPasswordAndOtherToAddWifi() {
        // The select screen is built directly, skipping the search that would join the box's
        // access point, so the phone joins it here first.
        Hosts.joinWifi(user.app, AP_SSID, AP_BSSID);
        SoftApSelectWifiActivity select = selectWifi();
        Waits.until("the box's Wi-Fi list", 10000, () -> select.adapter.items.size() == 2);

        int guest = indexOf(select, GUEST_SSID);
        select.listView.performItemClick(null, guest, guest);
        SoftApConnectActivity connect = Waits.next(SoftApConnectActivity.class, 5000);
        // An open network, with auth 0, skips the password screen and goes straight to connect.
        assertEquals(0, ((NetworkItem) connect.getIntent().getSerializableExtra("wifiinfo")).auth);

        int home = indexOf(select, Hosts.HOME_SSID);
        select.listView.performItemClick(null, home, home);
        SoftApPswdActivity pswd = Waits.next(SoftApPswdActivity.class, 5000);
        // A secured network opens the password screen, which receives the network picked, BSSID
        // included.
        assertEquals(Hosts.HOME_BSSID, ((NetworkItem) pswd.getIntent().getSerializableExtra("wifiinfo")).bssid);

        select.findViewById(R.id.tv_connect_other_wifi).performClick();
        Waits.next(SoftApAddWifiActivity.class, 5000);
    }

    @Test
    public void passwordsNeedEightCharactersUnlessTheNetworkIsOpen() {
        Hosts.joinWifi(user.app, AP_SSID, AP_BSSID);
        // Built with auth 2 and no password, so only the typed text decides whether the button is
        // enabled.
        SoftApPswdActivity pswd = Robolectric.buildActivity(SoftApPswdActivity.class,
                screenIntent(SoftApPswdActivity.class, network(Hosts.HOME_SSID, 2, null))).setup().get();
        EditText pswdInput = (EditText) pswd.findViewById(R.id.edt_wifi_pswd);
        // Seven characters keep confirm disabled and eight enable it, so the minimum is 8.
        pswdInput.setText("1234567");
        assertFalse(pswd.findViewById(R.id.btn_confirm).isEnabled());
        pswdInput.setText("12345678");
        assertTrue(pswd.findViewById(R.id.btn_confirm).isEnabled());
        // shown in plain text, it is still a text field
        ((CheckBox) pswd.findViewById(R.id.cb_show_pswd)).setChecked(true);
        // Showing the password switches to the text class with the visible-password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pswdInput.getInputType());

        SoftApAddWifiActivity other = Robolectric.buildActivity(SoftApAddWifiActivity.class,
                screenIntent(SoftApAddWifiActivity.class, null)).setup().get();
        EditText ssid = (EditText) other.findViewById(R.id.edt_ssid);
        EditText password = (EditText) other.findViewById(R.id.edt_password);
        ssid.setText("Hidden");
        // Nine characters with padding still leave confirm disabled, so the length is measured
        // after trimming: 7 characters.
        password.setText(" 1234567 ");
        assertFalse(other.findViewById(R.id.btn_confirm).isEnabled());
        password.setText("12345678");
        assertTrue(other.findViewById(R.id.btn_confirm).isEnabled());
        other.findViewById(R.id.tv_auth).performClick();
        ListView auths = other.authPopup.getContentView().findViewById(R.id.lv_wifi_auth);
        // Item 0 of the auth list is the open choice. Picking it clears and disables the password
        // field, and confirm is then enabled by the SSID alone.
        auths.performItemClick(null, 0, 0);
        assertEquals("无", AppUser.text(other, R.id.tv_auth));
        assertEquals("", password.getText().toString());
        assertFalse(password.isEnabled());
        assertTrue(other.findViewById(R.id.btn_confirm).isEnabled());
        // An SSID of only a space disables confirm, so the SSID is trimmed before it is checked as
        // well.
        ssid.setText(" ");
        assertFalse(other.findViewById(R.id.btn_confirm).isEnabled());
    }

    @Test
    public void connectAndBindFailuresOfferTheWayBack() throws Exception {
        user.login();
        // The main screen goes to the background, as in the full flow.
        user.mainController.pause().stop();
        Hosts.joinWifi(user.app, AP_SSID, AP_BSSID);

        // a wrong password: back to the password screen
        SoftApConnectActivity wrong = connect(network(Hosts.HOME_SSID, 2, "wrong-pass"));
        // State 2 marks a connect error, and the dialog's text comes from TextUtil for the box's
        // error code.
        Waits.until("the connect error", 10000, () -> wrong.state == 2);
        Dialog dialog = AppUser.dialogSaying(TextUtil.getErrorMessage(UrcBox.ERR_WRONG_PASSWORD, wrong));
        assertEquals(wrong.getString(R.string.softap_back_input_pswd), AppUser.text(dialog, R.id.tv_appdialog_leftbtn));
        // For a wrong password, the left button finishes the connect screen, which returns to the
        // password screen.
        AppUser.click(dialog, R.id.tv_appdialog_leftbtn);
        assertTrue(wrong.isFinishing());

        // "other network" that the box does not see: back to the search
        SoftApConnectActivity missing = connect(network("NoSuchWifi", 2, "12345678"));
        // A network the box cannot see fails with its own error code.
        Waits.until("the connect error", 10000, () -> missing.state == 2);
        dialog = AppUser.dialogSaying(TextUtil.getErrorMessage(UrcBox.ERR_NO_NETWORK, missing));
        AppUser.click(dialog, R.id.tv_appdialog_leftbtn);
        // For a missing network, the same left button starts the search screen instead.
        Waits.next(SoftApSearchActivity.class, 2000);

        // joined, but the binding is refused: retry binds again
        user.hosts.box.setBindListener((account, password, mac, deviceId, model) -> {
            throw new Exception("refused");
        });
        SoftApConnectActivity refused = connect(network(GUEST_SSID, 0, ""));
        Waits.until("the bind failure", 10000, () -> refused.state == 4);
        assertEquals(GUEST_SSID, user.hosts.box.getJoinedSsid());
        dialog = AppUser.dialogSaying(refused.getString(R.string.softap_bind_failed));
        // The refusal's own error text comes as a toast, while the dialog offers a retry on its
        // right button.
        AppUser.waitForToast(TextUtil.getErrorMessage(UrcBox.ERR_BIND_REFUSED, refused));
        assertFalse(user.hosts.box.isBound());
        // Before the retry, the listener is replaced with one that binds in the cloud stub, so the
        // second attempt reaches state 5.
        user.hosts.box.setBindListener((account, password, mac, deviceId, model) ->
                user.hosts.cloud.bindDevice(account, mac, deviceId, model));
        AppUser.click(dialog, R.id.tv_appdialog_rightbtn);
        Waits.until("bound on retry", 10000, () -> refused.state == 5);
        assertTrue(user.hosts.cloud.isBound(AppUser.ACCOUNT, Hosts.BOX_DEVICE_ID));
        // contains uses SmartUrc.equals against a probe that has only mac set.
        assertTrue(UrcManager.getInstance(user.app).cloneUrcs().contains(urc(Hosts.BOX_MAC)));
    }

    @Test
    public void leavingTheBoxAccessPointShowsTheDisconnectDialog() {
        Hosts.joinWifi(user.app, AP_SSID, AP_BSSID);
        SoftApSelectWifiActivity select = selectWifi();
        Hosts.joinWifi(user.app, Hosts.HOME_SSID, Hosts.HOME_BSSID);
        // The app must receive the network state broadcast to notice that the phone left the box's
        // access point.
        user.app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        Waits.until("the disconnect dialog", 2000, () -> AppUser.isShowingDialog("与智能遥控器连接断开"));
        AppUser.click(AppUser.dialogSaying("与智能遥控器连接断开"), R.id.tv_appdialog_singlebtn);
        Waits.next(SoftApSearchActivity.class, 2000);
        // The dialog's button starts the search screen while the select screen stays open behind
        // it.
        assertFalse(select.isFinishing());
    }

    /** The phone joins the network the app asked WifiManager to enable, once it asks. */
    private void joinWhenAsked(String ssid, String bssid) {
        // Polls the shadow for the last enabled network id, looks up its configuration and
        // compares its SSID wrapped in double quotes, the form WifiConfiguration uses for text
        // SSIDs. Only after that match is the phone joined.
        Waits.until("the app to join " + ssid, 10000, () -> {
            Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
            WifiConfiguration config = enabled == null ? null : shadowOf(wifi).getWifiConfiguration(enabled.first);
            return config != null && ("\"" + ssid + "\"").equals(config.SSID);
        });
        Hosts.joinWifi(user.app, ssid, bssid);
    }

    private SoftApSelectWifiActivity selectWifi() {
        return Robolectric.buildActivity(SoftApSelectWifiActivity.class,
                screenIntent(SoftApSelectWifiActivity.class, null)).setup().get();
    }

    private SoftApConnectActivity connect(NetworkItem network) {
        return Robolectric.buildActivity(SoftApConnectActivity.class,
                screenIntent(SoftApConnectActivity.class, network)).setup().get();
    }

    /** The extras the SoftAP screens pass on: the box's access point, the cloud address and the network picked. */
    private Intent screenIntent(Class<?> screen, NetworkItem network) {
        Intent intent = new Intent(user.app, screen);
        // The same scan result as in setUp, carrying the box's SSID and BSSID.
        intent.putExtra("apinfo", ShadowScanResult.newInstance(AP_SSID, AP_BSSID, "[ESS]", 2462, -40));
        intent.putExtra("cloudIp", "127.0.0.1");
        // Screens that need no network get no wifiinfo extra at all, rather than a null one.
        if (network != null) {
            intent.putExtra("wifiinfo", network);
        }
        return intent;
    }

    private static NetworkItem network(String ssid, int auth, String password) {
        NetworkItem item = new NetworkItem();
        item.auth = auth;
        // The SSID is wrapped together with the UTF-8 charset name.
        item.encodedSsid = new EncodedSsid(ssid, "UTF-8");
        item.password = password;
        return item;
    }

    private static int indexOf(SoftApSelectWifiActivity select, String ssid) {
        for (int i = 0; i < select.adapter.items.size(); i++) {
            if (ssid.equals(select.adapter.items.get(i).encodedSsid.ssid)) {
                return i;
            }
        }
        // Fails with the missing SSID instead of returning -1, which would click an invalid list
        // position.
        throw new AssertionError(ssid + " not in the list");
    }

    private static SmartUrc urc(String mac) {
        SmartUrc urc = new SmartUrc();
        urc.mac = mac;
        return urc;
    }
}
