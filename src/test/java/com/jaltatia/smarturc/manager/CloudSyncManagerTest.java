/*
 * Checks how the app syncs a URC's devices and buttons with the cloud stub under
 * Hosts.BOX_DEVICE_ID. A config put on the cloud shows up on the box's main-screen page, a local
 * change is uploaded and raises the config's version, and a failed upload stays pending until the
 * next sync. startSyncDone runs the main screen's startup timers and waits for CloudSyncManager's
 * pendingUrcs to empty, so each test begins after the start's own sync. cloudConfig and
 * cloudDevice read back what the cloud holds.
 */
package com.jaltatia.smarturc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.activity.AppUser;
import com.jaltatia.smarturc.config.SettingsPreferences;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.entity.SmartUrc;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.Hosts;

/** Cloud config sync: a URC's devices and buttons go up to the cloud, a newer config comes down to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncManagerTest {

    /** A TV with one learned button, as another phone of the account uploaded it. */
    static final String TV_ID = "tv00000001";
    /**
     * Its urcMac is the box's MAC, so the device lands on the box's page. The test checks for the
     * learnData marker on its one button.
     */
    static final String TV = "{\"id\":\"tv00000001\",\"icon\":\"\",\"name\":\"客厅电视\",\"categoryId\":\"1\","
            + "\"categoryName\":\"电视\",\"brandId\":\"101\",\"brandName\":\"创维\",\"urcMac\":\"" + Hosts.BOX_MAC + "\","
            + "\"codeNum\":\"1001\",\"buttons\":[{\"id\":\"btn0000001\",\"keyId\":\"1\",\"icon\":\"\",\"name\":\"电源\","
            + "\"learnData\":\"LEARNED-POWER\",\"deviceId\":\"tv00000001\",\"orderIndex\":0}]}";

    AppUser user;

    @After
    public void tearDown() throws Exception {
        if (user != null) {
            user.stop();
        }
    }

    @Test
    public void newerCloudConfigIsShownAndADeviceChangeIsUploaded() throws Exception {
        user = new AppUser();
        user.withBox();
        // Put before login, so the sync that login starts finds it.
        user.hosts.cloud.putDeviceConfig(Hosts.BOX_DEVICE_ID, TV_ID, TV);
        user.login();
        // deviceNames joins the page's device names with commas, as the split at the check for two
        // devices shows.
        Waits.until("the cloud's TV on the box's page", 15000, () -> "客厅电视".equals(user.deviceNames()));
        // The TV's buttons are stored in UrcRepository under the device id.
        assertEquals("LEARNED-POWER", UrcRepository.getInstance(user.app).getCloudSyncButtons(TV_ID).get(0).learnData);

        // the user renames the TV on the main screen (long press, "rename")
        GridView grid = (GridView) user.page().findViewById(R.id.gv_smarturc_urcs);
        // Repeats the long press until a popup exists, because the grid may not be ready when the
        // device first appears.
        Waits.until("the device menu", 10000, () -> {
            grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
            return shadowOf(user.app).getLatestPopupWindow() != null;
        });
        shadowOf(user.app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_popup_main_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_appdialog)).setText("卧室电视");
        rename.findViewById(R.id.tv_appdialog_rightbtn).performClick();

        // A config put on the cloud reads as version 1, and the upload after the rename makes it
        // 2.
        Waits.until("the renamed TV on the cloud", 10000, () -> cloudConfig().get("version").getAsInt() == 2);
        JsonObject tv = cloudDevice(TV_ID);
        assertEquals("卧室电视", tv.get("name").getAsString());
        // The upload carries the device's buttons along with its new name.
        assertEquals("its buttons go with it", "LEARNED-POWER",
                tv.getAsJsonArray("buttons").get(0).getAsJsonObject().get("learnData").getAsString());
        assertEquals("卧室电视", user.deviceNames());
    }

    @Test
    public void localChangesGoUpBeforeANewerConfigComesDown() throws Exception {
        user = new AppUser();
        user.withBox();
        user.login();
        // The start's sync must finish first, so the cloud TV put next can only come down through
        // the explicit syncDevices call.
        startSyncDone();
        user.hosts.cloud.putDeviceConfig(Hosts.BOX_DEVICE_ID, TV_ID, TV);
        // Added after the cloud config, so a local change and a newer cloud config are both
        // pending.
        Device box = user.addDevice("11", "111", "1101", "小米盒子");

        // per URC, as a controller screen does when it opens
        UrcManager.getInstance(user.app).syncDevices(Hosts.BOX_MAC);

        Waits.until("both devices on the page", 10000, () -> user.deviceNames().split(",").length == 2);
        assertTrue(user.deviceNames(), user.deviceNames().contains("小米盒子"));
        assertTrue(user.deviceNames(), user.deviceNames().contains("客厅电视"));
        assertEquals("小米盒子", cloudDevice(box.id).get("name").getAsString());
        // Version 2 = 1 from the put plus 1 from the local upload. The local device survived the
        // download, and it is also on the cloud.
        assertEquals(2, cloudConfig().get("version").getAsInt());
        // the devices that came down keep their places, one after the other
        assertEquals(0, urc().devices.get(0).orderIndex);
        assertEquals(1, urc().devices.get(1).orderIndex);
    }

    @Test
    public void aFailedUploadIsSentAgainOnTheNextSync() throws Exception {
        user = new AppUser();
        user.withBox();
        user.login();
        startSyncDone();
        // With the cloud stopped, the upload in the next sync fails.
        user.hosts.cloud.stop();
        Device box = user.addDevice("11", "111", "1101", "小米盒子");

        UrcManager.getInstance(user.app).syncAll();
        Waits.until("the sync to end", 10000, () -> CloudSyncManager.getInstance(user.app).pendingUrcs.isEmpty());
        // uploadId differing from changeId is what marks the device as still to upload.
        assertTrue("the device is still to upload", urc().devices.get(0).uploadId != urc().devices.get(0).changeId);

        user.hosts.cloud.start();
        UrcManager.getInstance(user.app).syncAll();
        // No config was put in this test, so the first successful upload reads as version 1.
        Waits.until("the device on the cloud", 10000, () -> cloudConfig().get("version").getAsInt() == 1);
        assertEquals("小米盒子", cloudDevice(box.id).get("name").getAsString());
        Waits.until("the sync to end", 10000, () -> CloudSyncManager.getInstance(user.app).pendingUrcs.isEmpty());
        // After a successful upload the two ids are equal again.
        assertEquals(urc().devices.get(0).changeId, urc().devices.get(0).uploadId);
    }

    @Test
    public void nothingIsSyncedWithCloudSyncOff() throws Exception {
        // Turned off on the application before the user exists, so the setting is in place from
        // login onward.
        new SettingsPreferences(RuntimeEnvironment.getApplication()).setCloudSync(false);
        user = new AppUser();
        user.withBox();
        user.hosts.cloud.putDeviceConfig(Hosts.BOX_DEVICE_ID, TV_ID, TV);
        user.login();
        startSyncDone();
        user.addDevice("11", "111", "1101", "小米盒子");

        UrcManager.getInstance(user.app).syncAll();
        UrcManager.getInstance(user.app).syncDevices(Hosts.BOX_MAC);

        // Checked without waiting: with sync off, neither call queues a URC.
        assertTrue(CloudSyncManager.getInstance(user.app).pendingUrcs.isEmpty());
        Waits.until("the new device on the page", 5000, () -> "小米盒子".equals(user.deviceNames()));
        // The cloud config stays at version 1 from the put, and the local device was never
        // uploaded.
        assertEquals(1, cloudConfig().get("version").getAsInt());
        assertFalse(cloudConfig().toString().contains("小米盒子"));
    }

    /** Runs the main screen's own start (its save 3 s after start, the URC list after 5 s) and waits for that sync to end. */
    void startSyncDone() {
        // Advances the main looper's clock by 6 s, past both startup timers, so their posted work
        // runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Waits.until("the start's sync to end", 10000, () -> CloudSyncManager.getInstance(user.app).pendingUrcs.isEmpty());
    }

    SmartUrc urc() {
        return UrcManager.getInstance(user.app).cloneUrcs().get(0);
    }

    JsonObject cloudConfig() {
        return JsonParser.parseString(user.hosts.cloud.getDeviceConfig(Hosts.BOX_DEVICE_ID)).getAsJsonObject();
    }

    JsonObject cloudDevice(String id) {
        // Each entry of the "config" array holds an "id" and a nested "config" object with the
        // device data.
        for (JsonElement e : cloudConfig().getAsJsonArray("config")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject().getAsJsonObject("config");
            }
        }
        // The message includes the whole cloud config to show what was there instead.
        throw new AssertionError("no device " + id + " on the cloud: " + cloudConfig());
    }
}
