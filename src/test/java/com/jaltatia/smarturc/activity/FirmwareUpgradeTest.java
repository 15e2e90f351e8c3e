/*
 * Tests upgrading the box's firmware against a stub box and stub cloud, from the prompt on the
 * box's page of the main screen and from the check on its about screen. setUp gives the box
 * hardware HW_ID running 1.0.0 and registers the same 1.0.0 in the cloud, so nothing is newer
 * until newerFirmware adds 1.1.0. promptedPage and about log in and wait until their screen is
 * ready. The tests then drive upgrade, failure, retry and dismissal and check the outcome on the
 * stub box and cloud as well as on screen.
 */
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

    /**
     * The cloud lists firmware per hardware ID, and the box reports this ID, so only entries added
     * under it are offered.
     */
    static final String HW_ID = "HW-0001";

    AppUser user;

    @Before
    public void setUp() throws Exception {
        user = new AppUser();
        user.withBox();
        user.hosts.box.setHardware(HW_ID, "1.0").setFirmware("FW-0001", "1.0.0").setUpgradeTime(1000);
        user.hosts.cloud.addFirmware(HW_ID, "FW-0001", "1.0.0", "http://fw.example/1.0.0.bin", "首个版本", 60);
    }

    @After
    public void tearDown() throws Exception {
        if (user != null) {
            user.stop();
        }
    }

    @Test
    public void upgradeFromThePromptOnTheUrcPage() {
        newerFirmware();
        SmartUrcView page = promptedPage();
        // The same label serves as prompt, progress text and result; tapping it starts the
        // upgrade, and 15000 ms is allowed for the stub box to finish.
        page.findViewById(R.id.tv_pulltorefresh).performClick();
        assertEquals("正在升级固件...", AppUser.text(page, R.id.tv_pulltorefresh));
        Waits.until("the upgrade done", 15000, () -> "固件升级成功!".equals(AppUser.text(page, R.id.tv_pulltorefresh)));
        assertEquals("1.1.0", user.hosts.box.getFwVer());
        // After success the box runs 1.1.0, the cloud records FW-0002 as the box's update, and the
        // close icon stays visible.
        assertEquals("FW-0002", user.hosts.cloud.getFirmwareUpdate(Hosts.BOX_DEVICE_ID));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_fw_delete).getVisibility());
    }

    @Test
    public void upgradeFromTheCheckOnTheAboutScreen() {
        newerFirmware();
        AboutUrcActivity about = about();
        about.findViewById(R.id.tv_about_urc_check_upgrade).performClick();
        // The offer dialog's text is about_urc_check_success filled with the running version 1.0.0
        // and the offered 1.1.0; its right button accepts.
        Waits.until("the newer firmware offered", 10000,
                () -> AppUser.isShowingDialog(String.format(about.getString(R.string.about_urc_check_success), "1.0.0", "1.1.0")));
        AppUser.click(AppUser.dialogSaying("1.1.0"), R.id.tv_appdialog_rightbtn);
        Waits.until("the upgrade done", 15000, () -> "1.1.0".equals(AppUser.text(about, R.id.tv_about_urc_fwver)));
        AppUser.waitForToast(about.getString(R.string.about_urc_upgrade_success));
        assertEquals("FW-0002", user.hosts.box.getFwId());
        assertFalse(about.loadingDialog.isShowing());
    }

    @Test
    public void aFailedUpgradeOffersRetryAndTheClosedPromptStaysAway() {
        newerFirmware();
        // The stub box reports this error code for the upgrade, so the box stays at 1.0.0 and the
        // label stays clickable for a retry.
        user.hosts.box.setUpgradeFailure(-30401);
        SmartUrcView page = promptedPage();
        page.findViewById(R.id.tv_pulltorefresh).performClick();
        Waits.until("the upgrade failed", 15000,
                () -> "升级固件失败,点击重试!".equals(AppUser.text(page, R.id.tv_pulltorefresh)));
        assertEquals("1.0.0", user.hosts.box.getFwVer());
        assertTrue(page.findViewById(R.id.tv_pulltorefresh).isClickable());

        // Closing the prompt hides the update icon and sets isChecked on the first URC the manager
        // holds; a forced data refresh afterwards must not bring the icon back.
        page.findViewById(R.id.iv_fw_delete).performClick();
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_fw_update).getVisibility());
        assertTrue(UrcManager.getInstance(user.app).cloneUrcs().get(0).isChecked);
        user.main.urcRefreshListener.onDataChanged();
        Waits.until("the page refreshed", 1000, () -> true);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_fw_update).getVisibility());
    }

    @Test
    public void aboutSaysWhenNothingIsNewerAndWhenTheBoxCannotTakeTheUpgrade() throws Exception {
        AboutUrcActivity about = about();
        // Before newerFirmware the cloud's latest entry is the 1.0.0 the box already runs, so the
        // check ends in the no-upgrade toast.
        about.findViewById(R.id.tv_about_urc_check_upgrade).performClick();
        AppUser.waitForToast(about.getString(R.string.about_urc_no_upgrade));

        newerFirmware();
        // The offer comes from the cloud, so it still appears with the box stopped. The upgrade
        // then fails, and retryCount reaching 2 means the first try and one retry ran before the
        // failure dialog with the offline error.
        user.hosts.box.stop();
        about.findViewById(R.id.tv_about_urc_check_upgrade).performClick();
        Waits.until("the newer firmware offered", 10000, () -> AppUser.isShowingDialog("1.1.0"));
        AppUser.click(AppUser.dialogSaying("1.1.0"), R.id.tv_appdialog_rightbtn);
        Waits.until("the upgrade refused after one retry", 15000, () -> about.retryCount == 2);
        Dialog failed = AppUser.dialogSaying(TextUtil.getErrorMessage(Cloud.ERR_DEVICE_OFFLINE, about));
        assertEquals(about.getString(R.string.about_urc_upgrade_failed),
                AppUser.text(failed, R.id.tv_appdialog_title_no_div));
        assertEquals("1.0.0", AppUser.text(about, R.id.tv_about_urc_fwver));
    }

    private void newerFirmware() {
        user.hosts.cloud.addFirmware(HW_ID, "FW-0002", "1.1.0", "http://fw.example/1.1.0.bin", "修复问题", 60);
    }

    /** Logs in and waits until the box's page offers the newer firmware. */
    private SmartUrcView promptedPage() {
        user.login();
        // The first page of the main screen is taken as the box's; 20000 ms is allowed for the
        // check that puts up the prompt.
        SmartUrcView page = user.main.urcViews.get(0);
        Waits.until("the upgrade prompt on the box's page", 20000,
                () -> "点击升级固件".equals(AppUser.text(page, R.id.tv_pulltorefresh)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_fw_update).getVisibility());
        return page;
    }

    /** Logs in and opens the box's about screen from the URC list; waits for its firmware version. */
    private AboutUrcActivity about() {
        user.login();
        user.waitBoxOnline();
        user.menu(R.id.ly_slidingmenu_manage_urc);
        // Each screen is reached from the last within 2000 ms: the URC list, the first URC's
        // manage screen, then its about screen.
        UrcManagerActivity list = Waits.next(UrcManagerActivity.class, 2000);
        GridView grid = (GridView) list.findViewById(R.id.gv_urc_manager);
        grid.performItemClick(null, 0, 0);
        ManageUrcActivity manage = Waits.next(ManageUrcActivity.class, 2000);
        manage.findViewById(R.id.ly_manage_urc_about).performClick();
        AboutUrcActivity about = Waits.next(AboutUrcActivity.class, 2000);
        Waits.until("the firmware version", 10000, () -> "1.0.0".equals(AppUser.text(about, R.id.tv_about_urc_fwver)));
        return about;
    }
}
