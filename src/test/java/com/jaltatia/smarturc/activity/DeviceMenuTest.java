/*
 * Exercises the long-press menu on the box's page of the main screen against stub hosts. setUp
 * logs in with the box and a second, offline URC, waits for the box, then adds a TV and an AC. It
 * gives the AC a timer on the box, so deleting the AC has box state to clear. menu long-presses a
 * device's cell and taps a popup item; onBox reads what the page shows and stored reads what the
 * UrcRepository keeps, so each step is checked both on screen and in storage.
 */
package com.jaltatia.smarturc.activity;

import static com.jaltatia.smarturc.activity.AppUser.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.manager.UrcRepository;
import com.jaltatia.smarturc.view.SmartUrcView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Hosts;

/** The long-press menu of a device on the main screen: rename, move to another URC, delete. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMenuTest {

    AppUser user;
    Hosts hosts;
    MainActivity main;
    Device tv;
    Device ac;

    @Before
    public void setUp() throws Exception {
        user = new AppUser();
        hosts = user.withBox().withOfflineUrc().hosts;
        main = user.login();
        user.waitBoxOnline();
        tv = user.addDevice("1", "102", "1002", "电视");
        ac = user.addDevice("0", "201", "2001", "空调");
        // a timer the AC has on the box
        hosts.box.handleRequest("{\"method\":\"sendTimer\",\"params\":{\"timer\":{\"id\":\"1\",\"dev_id\":\"" + ac.id
                + "\",\"operation\":0,\"enable\":1}}}");
    }

    @After
    public void tearDown() throws Exception {
        if (user != null) {
            user.stop();
        }
    }

    @Test
    public void renameMoveAndDelete() {
        // rename: the name is cut at 12 bytes
        menu(tv, R.id.tv_popup_main_rename);
        // The rename field trims input to 12 bytes: the seven characters typed count two bytes
        // each, 14 in all, so the last one is dropped and six remain.
        EditText input = ((com.jaltatia.smarturc.widget.AppDialog) AppUser.dialog()).getInputField();
        input.setText("客厅的大电视机");
        assertEquals("客厅的大电视", input.getText().toString());
        tapDialog(R.id.tv_appdialog_rightbtn);
        Waits.until("the new name on the page", 5000, () -> "客厅的大电视".equals(onBox(tv).name));
        assertEquals("客厅的大电视", stored(Hosts.BOX_MAC, tv).name);

        // move to the other URC
        menu(tv, R.id.tv_popup_main_moveto);
        ListView urcs = ((com.jaltatia.smarturc.widget.AppDialog) AppUser.dialog()).getListView();
        // The tap position is the URC's index in main.urcs, which assumes the dialog lists URCs in
        // that order; indexOf gives -1 if OTHER_MAC is absent.
        AppUser.tap(urcs, indexOf(AppUser.OTHER_MAC));
        Waits.until("the TV on the other URC's page", 5000, () -> onBox(tv) == null && user.page(AppUser.OTHER_MAC).getUrc().devices.contains(tv));
        assertEquals(AppUser.OTHER_MAC, stored(AppUser.OTHER_MAC, tv).urcMac);

        // delete the AC: its timers are cleared on the box too
        menu(ac, R.id.tv_popup_main_delete);
        tapDialog(R.id.tv_appdialog_rightbtn);
        Waits.until("the AC gone from the page", 5000, () -> onBox(ac) == null);
        assertTrue(hosts.box.getTimers(ac.id).isEmpty());
        assertEquals(null, stored(Hosts.BOX_MAC, ac));
    }

    @Test
    public void deletingAnAcWhileTheBoxIsAwayFailsAndOffersARetry() throws Exception {
        // With the box stopped the delete cannot clear the AC's timer there, and the test expects
        // the AC kept on the page and its timer kept on the box, not a half-done delete.
        hosts.box.stop();
        menu(ac, R.id.tv_popup_main_delete);
        tapDialog(R.id.tv_appdialog_rightbtn);
        Waits.until("the failure dialog", 10000, () -> main.deleteDialog.isShowing());
        assertTrue(onBox(ac) != null);
        assertFalse(hosts.box.getTimers(ac.id).isEmpty());

        hosts.box.start();
        // The right button of the failure dialog retries the delete now that the box is back.
        tapDialog(R.id.tv_appdialog_rightbtn);
        Waits.until("the AC gone from the page", 10000, () -> onBox(ac) == null);
        assertTrue(hosts.box.getTimers(ac.id).isEmpty());
    }

    /** Long-presses the device's cell on the box's page and taps an item of the menu that opens. */
    void menu(Device d, int item) {
        SmartUrcView page = user.page(Hosts.BOX_MAC);
        GridView grid = (GridView) page.findViewById(R.id.gv_smarturc_urcs);
        int position = page.getUrc().devices.indexOf(d);
        // The long-click listener is called directly with a view the adapter builds for that
        // position, and the position is passed as the id too.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(position, null, grid), position, position);
        // Checking the popup first makes a missing menu fail here rather than at the item click.
        assertTrue(main.popupWindow.isShowing());
        main.popupWindow.getContentView().findViewById(item).performClick();
    }

    /** The device as the box's page shows it, or null. */
    Device onBox(Device d) {
        // indexOf finds the device by equals, and the page's own element is returned, so its
        // fields, such as the new name, are what the page holds.
        int i = user.page(Hosts.BOX_MAC).getUrc().devices.indexOf(d);
        return i < 0 ? null : user.page(Hosts.BOX_MAC).getUrc().devices.get(i);
    }

    /**
     * Linear search of main.urcs by MAC; -1 when none matches.
     */
    int indexOf(String mac) {
        for (int i = 0; i < main.urcs.size(); i++) {
            if (mac.equals(main.urcs.get(i).mac)) {
                return i;
            }
        }
        return -1;
    }

    /** The device as the app stored it under that URC, or null. */
    Device stored(String mac, Device d) {
        // Scans every URC the repository lists and returns the device from the first one under
        // that MAC that holds it, so a device moved away no longer counts under its old URC.
        for (SmartUrc urc : UrcRepository.getInstance(main).listSmartUrcs()) {
            if (mac.equals(urc.mac) && urc.devices.contains(d)) {
                return urc.devices.get(urc.devices.indexOf(d));
            }
        }
        return null;
    }
}
