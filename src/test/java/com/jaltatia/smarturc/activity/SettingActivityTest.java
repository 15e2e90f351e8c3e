/*
 * Checks SettingActivity's two toggles, vibration and cloud sync. Each click flips the toggle's
 * drawable and the stored preference, and the sync toggle also flips the static
 * CloudSyncManager.syncEnabled. Persistence is shown by AppUser.restart followed by reading the
 * state afresh. Vibration is shown by pressing a TV controller's power key and reading how long
 * the vibrator shadow ran. openSettings reaches the screen through the sliding menu, while the
 * other tests build it directly.
 */
package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.config.SettingsPreferences;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.manager.CloudSyncManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings from the main menu: key vibration and cloud sync, both kept across restarts of the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    AppUser user;

    @Before
    public void setUp() throws Exception {
        user = new AppUser();
        user.withBox();
    }

    @After
    public void tearDown() throws Exception {
        if (user != null) {
            user.stop();
        }
    }

    @Test
    public void togglesAreKeptAcrossRestartsAndKeysVibrateOnlyWhenOn() throws Exception {
        MainActivity main = user.login();
        Device tv = user.addDevice("1", "101", "1001", "客厅电视");

        SettingActivity settings = openSettings(main);
        // A fresh user starts with both toggles on.
        assertToggles(settings, R.drawable.tp_toggle_on, R.drawable.tp_toggle_on);
        settings.findViewById(R.id.iv_setting_vibrate).performClick();
        settings.findViewById(R.id.iv_setting_cloudsync).performClick();
        assertToggles(settings, R.drawable.tp_toggle_off, R.drawable.tp_toggle_off);
        // syncEnabled is a static flag, so this shows the click reached CloudSyncManager right
        // away, not only the stored preference.
        assertFalse(CloudSyncManager.syncEnabled);

        // Vibrating for 0 ms shows the controller screen reads the stored off setting.
        assertEquals("no vibration with the toggle off", 0, pressPower(user.open(tv, TVControllerActivity.class)));

        // the app starts again: the screen and the sync manager read what was stored
        user.restart();
        // After restart, getInstance makes the manager read the stored setting again, so the false
        // below comes from storage and not from the earlier click.
        CloudSyncManager.getInstance(user.app);
        assertFalse(CloudSyncManager.syncEnabled);
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertToggles(settings, R.drawable.tp_toggle_off, R.drawable.tp_toggle_off);

        settings.findViewById(R.id.iv_setting_vibrate).performClick();
        settings.findViewById(R.id.iv_setting_cloudsync).performClick();
        assertTrue(CloudSyncManager.syncEnabled);
        // The controller is built directly with the device as its data extra. 50 ms is the single
        // vibration the power key gives once the setting is on again.
        assertEquals("a short vibration per key with the toggle on", 50, pressPower(Robolectric.buildActivity(
                TVControllerActivity.class, new Intent(user.app, TVControllerActivity.class).putExtra("data", tv)).setup().get()));
    }

    @Test
    public void bothSettingsAreOnUntilSwitchedOff() {
        // Fresh preferences hold nothing, so both getters must return true until something stores
        // false.
        SettingsPreferences prefs = new SettingsPreferences(user.app);
        assertTrue(prefs.isVibrate());
        assertTrue(prefs.isCloudSync());
        CloudSyncManager.getInstance(user.app);
        assertTrue(CloudSyncManager.syncEnabled);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.iv_setting_cloudsync).performClick();
        assertFalse(prefs.isCloudSync());
        assertTrue("vibration is a setting of its own", prefs.isVibrate());
    }

    @Test
    public void backClosesTheScreenAndOtherKeysAreLeftToTheSystem() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // onKeyDown returns false for keys other than back, leaving them to the system, and the
        // screen stays open.
        assertFalse(settings.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(settings.isFinishing());
        assertTrue(settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(settings.isFinishing());
    }

    /**
     * Clicking the bar's left icon must open the menu before its settings item is clicked; the
     * settings screen is then awaited for up to 5000 ms.
     */
    static SettingActivity openSettings(MainActivity main) {
        main.getActionBar().getCustomView().findViewById(R.id.iv_actionbar_left).performClick();
        assertTrue("the menu opens", main.getSlidingMenu().isMenuShowing());
        main.getSlidingMenu().findViewById(R.id.ly_slidingmenu_setting).performClick();
        return Waits.next(SettingActivity.class, 5000);
    }

    static void assertToggles(SettingActivity settings, int vibrate, int cloudSync) {
        assertEquals(vibrate, drawableOf(settings, R.id.iv_setting_vibrate));
        assertEquals(cloudSync, drawableOf(settings, R.id.iv_setting_cloudsync));
    }

    static int drawableOf(SettingActivity settings, int id) {
        // Compares resource ids rather than drawables, using the id the shadow records for the
        // resource each drawable was loaded from.
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Presses the controller's power key once its keys are loaded; returns how long the phone vibrated (ms). */
    static long pressPower(TVControllerActivity screen) {
        // The loading dialog being hidden means the keys are ready, so the click below reaches the
        // power key's handler.
        Waits.until("the keys loaded", 8000, () -> !ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.btn_tv_power).performClick();
        // The vibrator shadow reports the duration of the last vibrate call; the test expects 0
        // when none was made.
        return shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }
}
