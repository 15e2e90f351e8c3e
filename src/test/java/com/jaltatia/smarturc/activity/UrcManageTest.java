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

    UrcSession session;

    @Before
    public void setUp() throws Exception {
        session = new UrcSession().withBox().withOfflineUrc();
        session.login(2);
        session.waitBoxOnline();
    }

    @After
    public void tearDown() {
        if (session != null) {
            session.stop();
        }
    }

    @Test
    public void urcListShowsOnlineAndOfflineAndUnbindsFromTheLongPressMenu() {
        UrcManagerActivity list = urcList();
        GridView grid = (GridView) list.findViewById(R.id.gv_urc_manager);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.INVISIBLE, row(grid, 0).findViewById(R.id.iv_manage_urc_item_offline).getVisibility());
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.iv_manage_urc_item_offline).getVisibility());

        grid.getOnItemLongClickListener().onItemLongClick(grid, row(grid, 1), 1, 1);
        assertTrue(list.popup.isShowing());
        list.popup.getContentView().findViewById(R.id.tv_popup_urcmanager_delete).performClick();
        Waits.until("the URC unbound and gone from the list", 10000, () -> grid.getAdapter().getCount() == 1);
        UrcSession.toast(list.getString(R.string.dialog_delete_success));
        assertFalse(session.hosts.cloud.isBound(UrcSession.ACCOUNT, UrcSession.OTHER_DEVICE_ID));
        assertEquals(Hosts.BOX_MAC, list.urcList.get(0).mac);
        Waits.until("its page gone from the main screen", 2000, () -> session.main.urcViews.size() == 1);
    }

    @Test
    public void renameTheBoxAndSeeWhatItsAboutScreenReadsFromIt() {
        ManageUrcActivity manage = manage(0);
        manage.findViewById(R.id.ly_manage_urc_rename).performClick();
        renameTo(manage, "客厅");
        assertEquals("管理客厅", centerTitle(manage));
        assertEquals("客厅", UrcManager.getInstance(session.app).cloneUrcs().get(0).name);

        manage.findViewById(R.id.ly_manage_urc_about).performClick();
        AboutUrcActivity about = UrcSession.next(AboutUrcActivity.class, 2000).get();
        assertEquals("客厅", UrcSession.text(about, R.id.tv_about_urc_name));
        assertEquals(Hosts.BOX_MAC, UrcSession.text(about, R.id.tv_about_urc_mac));
        Waits.until("the firmware version from the box", 10000,
                () -> session.hosts.box.getFwVer().equals(UrcSession.text(about, R.id.tv_about_urc_fwver)));
        assertEquals(View.VISIBLE, about.findViewById(R.id.tv_about_urc_check_upgrade).getVisibility());
    }

    @Test
    public void aNameInUseIsRefusedAndOnlyAnOfflineUrcCanBeDeleted() {
        ManageUrcActivity box = manage(0);
        assertFalse(box.findViewById(R.id.ly_manage_urc_delete).isEnabled());
        box.findViewById(R.id.ly_manage_urc_rename).performClick();
        renameTo(box, "客厅");

        ManageUrcActivity other = manage(1);
        other.findViewById(R.id.ly_manage_urc_rename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_appdialog)).setText(" ");
        assertFalse(dialog.findViewById(R.id.tv_appdialog_rightbtn).isEnabled());
        ((EditText) dialog.findViewById(R.id.edt_appdialog)).setText("客厅");
        dialog.findViewById(R.id.tv_appdialog_rightbtn).performClick();
        UrcSession.toast(other.getString(R.string.manager_urc_name_used));
        assertTrue(dialog.isShowing());
        UrcSession.click(dialog, R.id.tv_appdialog_leftbtn);

        assertTrue(other.findViewById(R.id.ly_manage_urc_delete).isEnabled());
        other.findViewById(R.id.ly_manage_urc_delete).performClick();
        UrcSession.click(ShadowDialog.getLatestDialog(), R.id.tv_appdialog_rightbtn);
        assertTrue(other.isFinishing());
        assertEquals(1, UrcManager.getInstance(session.app).cloneUrcs().size());
        Waits.until("its page gone from the main screen", 2000, () -> session.main.urcViews.size() == 1);
    }

    @Test
    public void aboutRetriesTheVersionOnceThenOffersToTryAgain() throws Exception {
        ManageUrcActivity manage = manage(0);
        session.hosts.box.stop();
        manage.findViewById(R.id.ly_manage_urc_about).performClick();
        AboutUrcActivity about = UrcSession.next(AboutUrcActivity.class, 2000).get();
        Waits.until("the failure after one retry", 30000, () -> about.upgradeStatus == 2);
        UrcSession.dialogSaying(about.getString(R.string.about_urc_get_fw_failed));
        assertEquals(about.getString(R.string.about_urc_click_to_retry), UrcSession.text(about, R.id.tv_about_urc_fwver));
        assertEquals(View.INVISIBLE, about.findViewById(R.id.tv_about_urc_check_upgrade).getVisibility());

        session.hosts.box.start();
        about.findViewById(R.id.tv_about_urc_fwver).performClick();
        Waits.until("the version once the box is back", 20000,
                () -> session.hosts.box.getFwVer().equals(UrcSession.text(about, R.id.tv_about_urc_fwver)));
    }

    private UrcManagerActivity urcList() {
        session.menu(R.id.ly_slidingmenu_manage_urc);
        return UrcSession.next(UrcManagerActivity.class, 2000).get();
    }

    private ManageUrcActivity manage(int position) {
        UrcManagerActivity list = urcList();
        GridView grid = (GridView) list.findViewById(R.id.gv_urc_manager);
        grid.performItemClick(row(grid, position), position, position);
        return UrcSession.next(ManageUrcActivity.class, 2000).get();
    }

    private static void renameTo(ManageUrcActivity manage, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_appdialog)).setText(name);
        UrcSession.click(dialog, R.id.tv_appdialog_rightbtn);
        assertFalse(dialog.isShowing());
    }

    private static String centerTitle(ManageUrcActivity manage) {
        return UrcSession.text(manage.getActionBar().getCustomView(), R.id.tv_actionbar_title_center);
    }

    private static View row(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }
}
