package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.manager.UrcManager;
import com.jaltatia.smarturc.util.TextUtil;
import com.jaltatia.smarturc.view.SmartUrcView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Hosts;
import stubs.cloud.Cloud;

/** Job 4: upgrading a URC's firmware from its page on the main screen and from its about screen. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {

    static final String HW_ID = "HW-0001";

    UrcSession session;

    @Before
    public void setUp() throws Exception {
        session = new UrcSession().withBox();
        session.hosts.box.setHardware(HW_ID, "1.0").setFirmware("FW-0001", "1.0.0").setUpgradeTime(1000);
        session.hosts.cloud.addFirmware(HW_ID, "FW-0001", "1.0.0", "http://fw.example/1.0.0.bin", "首个版本", 60);
    }

    @After
    public void tearDown() {
        if (session != null) {
            session.stop();
        }
    }

    @Test
    public void upgradeFromThePromptOnTheUrcPage() {
        newerFirmware();
        SmartUrcView page = promptedPage();
        page.findViewById(R.id.tv_pulltorefresh).performClick();
        assertEquals("正在升级固件...", UrcSession.text(page, R.id.tv_pulltorefresh));
        Waits.until("the upgrade done", 15000, () -> "固件升级成功!".equals(UrcSession.text(page, R.id.tv_pulltorefresh)));
        assertEquals("1.1.0", session.hosts.box.getFwVer());
        assertEquals("FW-0002", session.hosts.cloud.getFirmwareUpdate(Hosts.BOX_DEVICE_ID));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_fw_delete).getVisibility());
    }

    @Test
    public void upgradeFromTheCheckOnTheAboutScreen() {
        newerFirmware();
        AboutUrcActivity about = about();
        about.findViewById(R.id.tv_about_urc_check_upgrade).performClick();
        Waits.until("the newer firmware offered", 10000,
                () -> UrcSession.isShowingDialog(String.format(about.getString(R.string.about_urc_check_success), "1.0.0", "1.1.0")));
        UrcSession.click(UrcSession.dialogSaying("1.1.0"), R.id.tv_appdialog_rightbtn);
        Waits.until("the upgrade done", 15000, () -> "1.1.0".equals(UrcSession.text(about, R.id.tv_about_urc_fwver)));
        UrcSession.toast(about.getString(R.string.about_urc_upgrade_success));
        assertEquals("FW-0002", session.hosts.box.getFwId());
        assertFalse(about.loadingDialog.isShowing());
    }

    @Test
    public void aFailedUpgradeOffersRetryAndTheClosedPromptStaysAway() {
        newerFirmware();
        session.hosts.box.setUpgradeFailure(-30401);
        SmartUrcView page = promptedPage();
        page.findViewById(R.id.tv_pulltorefresh).performClick();
        Waits.until("the upgrade failed", 15000,
                () -> "升级固件失败,点击重试!".equals(UrcSession.text(page, R.id.tv_pulltorefresh)));
        assertEquals("1.0.0", session.hosts.box.getFwVer());
        assertTrue(page.findViewById(R.id.tv_pulltorefresh).isClickable());

        page.findViewById(R.id.iv_fw_delete).performClick();
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_fw_update).getVisibility());
        assertTrue(UrcManager.getInstance(session.app).cloneUrcs().get(0).isChecked);
        session.main.urcRefreshListener.onRefreshEnd();
        Waits.until("the page refreshed", 1000, () -> true);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_fw_update).getVisibility());
    }

    @Test
    public void aboutSaysWhenNothingIsNewerAndWhenTheBoxCannotTakeTheUpgrade() throws Exception {
        AboutUrcActivity about = about();
        about.findViewById(R.id.tv_about_urc_check_upgrade).performClick();
        UrcSession.toast(about.getString(R.string.about_urc_no_upgrade));

        newerFirmware();
        session.hosts.box.stop();
        about.findViewById(R.id.tv_about_urc_check_upgrade).performClick();
        Waits.until("the newer firmware offered", 10000, () -> UrcSession.isShowingDialog("1.1.0"));
        UrcSession.click(UrcSession.dialogSaying("1.1.0"), R.id.tv_appdialog_rightbtn);
        Waits.until("the upgrade refused after one retry", 15000, () -> about.retryCount == 2);
        Dialog failed = UrcSession.dialogSaying(TextUtil.getErrorMessage(Cloud.ERR_DEVICE_OFFLINE, about));
        assertEquals(about.getString(R.string.about_urc_upgrade_failed),
                UrcSession.text(failed, R.id.tv_appdialog_title_no_div));
        assertEquals("1.0.0", UrcSession.text(about, R.id.tv_about_urc_fwver));
    }

    private void newerFirmware() {
        session.hosts.cloud.addFirmware(HW_ID, "FW-0002", "1.1.0", "http://fw.example/1.1.0.bin", "修复问题", 60);
    }

    /** Logs in and waits until the box's page offers the newer firmware. */
    private SmartUrcView promptedPage() {
        session.login(1);
        SmartUrcView page = session.main.urcViews.get(0);
        Waits.until("the upgrade prompt on the box's page", 20000,
                () -> "点击升级固件".equals(UrcSession.text(page, R.id.tv_pulltorefresh)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_fw_update).getVisibility());
        return page;
    }

    /** Logs in and opens the box's about screen from the URC list; waits for its firmware version. */
    private AboutUrcActivity about() {
        session.login(1);
        session.waitBoxOnline();
        session.menu(R.id.ly_slidingmenu_manage_urc);
        UrcManagerActivity list = UrcSession.next(UrcManagerActivity.class, 2000).get();
        GridView grid = (GridView) list.findViewById(R.id.gv_urc_manager);
        grid.performItemClick(null, 0, 0);
        ManageUrcActivity manage = UrcSession.next(ManageUrcActivity.class, 2000).get();
        manage.findViewById(R.id.ly_manage_urc_about).performClick();
        AboutUrcActivity about = UrcSession.next(AboutUrcActivity.class, 2000).get();
        Waits.until("the firmware version", 10000, () -> "1.0.0".equals(UrcSession.text(about, R.id.tv_about_urc_fwver)));
        return about;
    }
}
