/*
 * Covers the URC management screens: the grid of URCs, the long-press unbind, renaming, deleting
 * an offline URC, and the about screen's firmware version with its retry. setUp gives the user the
 * box plus a second, offline URC, so every list has two rows: position 0 is the online box and
 * position 1 is the offline one. The helpers urcList and manage reach the screens through the
 * sliding menu and a grid click. row builds adapter views so each row's state can be read
 * directly.
 */
package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.manager.UrcManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Hosts;

/** Job 3: the URC list, unbinding, renaming, deleting an offline URC and the URC's about screen. */
@RunWith(RobolectricTestRunner.class)
public class UrcManageTest {

    AppUser user;

    @Before
    public void setUp() throws Exception {
        user = new AppUser();
        // Both URCs must exist before login. The first test expects the offline one to be bound to
        // the account under AppUser.OTHER_DEVICE_ID.
        user.withBox().withOfflineUrc();
        user.login();
        user.waitBoxOnline();
    }

    @After
    public void tearDown() throws Exception {
        if (user != null) {
            user.stop();
        }
    }

    @Test
    public void urcListShowsOnlineAndOfflineAndUnbindsFromTheLongPressMenu() {
        UrcManagerActivity list = urcList();
        GridView grid = (GridView) list.findViewById(R.id.gv_urc_manager);
        assertEquals(2, grid.getAdapter().getCount());
        // The offline icon is hidden on the online box at 0 and shown on the offline URC at 1.
        assertEquals(View.INVISIBLE, row(grid, 0).findViewById(R.id.iv_manage_urc_item_offline).getVisibility());
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.iv_manage_urc_item_offline).getVisibility());

        // Calls the long-click listener directly for position 1 with id 1, the offline URC.
        grid.getOnItemLongClickListener().onItemLongClick(grid, row(grid, 1), 1, 1);
        assertTrue(list.popup.isShowing());
        list.popup.getContentView().findViewById(R.id.tv_popup_urcmanager_delete).performClick();
        // dialogSaying finds the dialog whose message is the delete text formatted with row 1's
        // name. It is looked up before confirming because the name cannot be read once the URC is
        // gone.
        Dialog confirm = AppUser.dialogSaying(String.format(list.getString(R.string.manager_urc_msg_delete),
                list.urcList.get(1).name));
        // Until the right button is clicked, neither the list nor the cloud binding changes.
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(user.hosts.cloud.isBound(AppUser.ACCOUNT, AppUser.OTHER_DEVICE_ID));
        AppUser.click(confirm, R.id.tv_appdialog_rightbtn);
        // The unbind goes through the cloud stub, so the row count drops from 2 to 1 only after a
        // round trip.
        Waits.until("the URC unbound and gone from the list", 10000, () -> grid.getAdapter().getCount() == 1);
        AppUser.waitForToast(list.getString(R.string.dialog_delete_success));
        assertFalse(user.hosts.cloud.isBound(AppUser.ACCOUNT, AppUser.OTHER_DEVICE_ID));
        // Only the box remains, now at position 0.
        assertEquals(Hosts.BOX_MAC, list.urcList.get(0).mac);
        // The main screen removes the unbound URC's page too, going from 2 pages to 1.
        Waits.until("its page gone from the main screen", 2000, () -> user.main.urcViews.size() == 1);
    }

    @Test
    public void renameTheBoxAndSeeWhatItsAboutScreenReadsFromIt() {
        ManageUrcActivity manage = manage(0);
        manage.findViewById(R.id.ly_manage_urc_rename).performClick();
        renameTo(manage, "客厅");
        // The centre title is the fixed prefix followed by the new name, and UrcManager's copy of
        // the list holds the new name at position 0.
        assertEquals("管理客厅", centerTitle(manage));
        assertEquals("客厅", UrcManager.getInstance(user.app).cloneUrcs().get(0).name);

        manage.findViewById(R.id.ly_manage_urc_about).performClick();
        AboutUrcActivity about = Waits.next(AboutUrcActivity.class, 2000);
        assertEquals("客厅", AppUser.text(about, R.id.tv_about_urc_name));
        assertEquals(Hosts.BOX_MAC, AppUser.text(about, R.id.tv_about_urc_mac));
        // The about screen reads the version from the box stub asynchronously, so the test waits
        // up to 10 s for the text to match getFwVer.
        Waits.until("the firmware version from the box", 10000,
                () -> user.hosts.box.getFwVer().equals(AppUser.text(about, R.id.tv_about_urc_fwver)));
        // The upgrade check is shown once a version has been read. In the failure test it stays
        // invisible.
        assertEquals(View.VISIBLE, about.findViewById(R.id.tv_about_urc_check_upgrade).getVisibility());
    }

    @Test
    public void aNameInUseIsRefusedAndOnlyAnOfflineUrcCanBeDeleted() {
        ManageUrcActivity box = manage(0);
        // The online box at position 0 cannot be deleted, so its delete entry is disabled.
        assertFalse(box.findViewById(R.id.ly_manage_urc_delete).isEnabled());
        box.findViewById(R.id.ly_manage_urc_rename).performClick();
        // The box is renamed first so that its name is already taken when the offline URC tries to
        // use it.
        renameTo(box, "客厅");

        ManageUrcActivity other = manage(1);
        other.findViewById(R.id.ly_manage_urc_rename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_appdialog)).setText(" ");
        assertFalse(dialog.findViewById(R.id.tv_appdialog_rightbtn).isEnabled());
        ((EditText) dialog.findViewById(R.id.edt_appdialog)).setText("客厅");
        dialog.findViewById(R.id.tv_appdialog_rightbtn).performClick();
        AppUser.waitForToast(other.getString(R.string.manager_urc_name_used));
        // A refused name keeps the dialog open with a toast, and the left button dismisses it.
        assertTrue(dialog.isShowing());
        AppUser.click(dialog, R.id.tv_appdialog_leftbtn);

        assertTrue(other.findViewById(R.id.ly_manage_urc_delete).isEnabled());
        other.findViewById(R.id.ly_manage_urc_delete).performClick();
        AppUser.click(ShadowDialog.getLatestDialog(), R.id.tv_appdialog_rightbtn);
        // Deleting the offline URC needs no wait: the screen is finishing and the list is down to
        // 1 by the time these assertions run.
        assertTrue(other.isFinishing());
        assertEquals(1, UrcManager.getInstance(user.app).cloneUrcs().size());
        Waits.until("its page gone from the main screen", 2000, () -> user.main.urcViews.size() == 1);
    }

    @Test
    public void aboutRetriesTheVersionOnceThenOffersToTryAgain() throws Exception {
        ManageUrcActivity manage = manage(0);
        // The box stub is stopped before the about screen opens, so every version query fails.
        user.hosts.box.stop();
        manage.findViewById(R.id.ly_manage_urc_about).performClick();
        AboutUrcActivity about = Waits.next(AboutUrcActivity.class, 2000);
        // versionQueryRetry reaching 2 marks the first query plus one retry. The test allows 30 s
        // for both to time out.
        Waits.until("the failure after one retry", 30000, () -> about.versionQueryRetry == 2);
        AppUser.dialogSaying(about.getString(R.string.about_urc_get_fw_failed));
        // After the failure the version field shows the retry prompt. Clicking it later starts a
        // new query, which succeeds once the box is started again.
        assertEquals(about.getString(R.string.about_urc_click_to_retry), AppUser.text(about, R.id.tv_about_urc_fwver));
        assertEquals(View.INVISIBLE, about.findViewById(R.id.tv_about_urc_check_upgrade).getVisibility());

        user.hosts.box.start();
        about.findViewById(R.id.tv_about_urc_fwver).performClick();
        Waits.until("the version once the box is back", 20000,
                () -> user.hosts.box.getFwVer().equals(AppUser.text(about, R.id.tv_about_urc_fwver)));
    }

    private UrcManagerActivity urcList() {
        user.menu(R.id.ly_slidingmenu_manage_urc);
        return Waits.next(UrcManagerActivity.class, 2000);
    }

    private ManageUrcActivity manage(int position) {
        UrcManagerActivity list = urcList();
        GridView grid = (GridView) list.findViewById(R.id.gv_urc_manager);
        // Clicks the row at position, passing the position as the item id as well.
        grid.performItemClick(row(grid, position), position, position);
        return Waits.next(ManageUrcActivity.class, 2000);
    }

    private static void renameTo(ManageUrcActivity manage, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_appdialog)).setText(name);
        AppUser.click(dialog, R.id.tv_appdialog_rightbtn);
        assertFalse(dialog.isShowing());
    }

    private static String centerTitle(ManageUrcActivity manage) {
        // The title lives in the action bar's custom view, not in the activity layout.
        return AppUser.text(manage.getActionBar().getCustomView(), R.id.tv_actionbar_title_center);
    }

    private static View row(GridView grid, int position) {
        // A null convertView makes the adapter build a fresh row rather than return the one on
        // screen. That is enough to read its state or pass it to a listener.
        return grid.getAdapter().getView(position, null, grid);
    }
}
