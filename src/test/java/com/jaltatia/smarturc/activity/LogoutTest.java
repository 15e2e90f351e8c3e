/*
 * Covers both ways a session ends. In one, the user confirms logout from the sliding menu. In the
 * other, the cloud stub expires the account's tokens before the next start. Both paths must end at
 * LoginCloudAccountActivity with the stored access token empty and no cloud login left for the
 * account. Each test uses its own account, so the cloud's login state for it is not shared with
 * other test classes.
 */
package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.cloud.LoginCloudAccountActivity;
import com.jaltatia.smarturc.config.SettingsPreferences;
import com.jaltatia.smarturc.manager.UrcManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Hosts;

/** Job 6: log out from the main menu; the forced return to login when the cloud has ended the login. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    static final String ACCOUNT = "13800000066";
    static final String PASSWORD = "abc12366";

    AppUser user;
    Application app;
    Hosts hosts;

    @Before
    public void setUp() throws Exception {
        user = new AppUser(ACCOUNT, PASSWORD);
        app = user.app;
        hosts = user.hosts;
    }

    @After
    public void tearDown() throws Exception {
        if (user != null) {
            user.stop();
        }
    }

    @Test
    public void logOutFromTheMenu() {
        MainActivity main = user.login();
        main.getActionBar().getCustomView().findViewById(R.id.iv_actionbar_left).performClick();
        main.getSlidingMenu().findViewById(R.id.ly_slidingmenu_logout).performClick();
        // The latest dialog is the confirmation the logout item just opened; its right button
        // confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_appdialog_rightbtn).performClick();

        LoginCloudAccountActivity login = Waits.next(LoginCloudAccountActivity.class, 5000);
        assertTrue(main.isFinishing());
        assertTrue(new SettingsPreferences(app).getAccessToken().isEmpty());
        // The login screen comes up with the account field already holding the account that just
        // logged out.
        assertEquals(ACCOUNT, AppUser.text(login, R.id.et_login_cloud_account));
        // Ending the login in the cloud happens in the background, so it is polled for up to 10000
        // ms rather than asserted right away.
        Waits.until("the cloud to end the login", 10000, () -> !hosts.cloud.hasLogin(ACCOUNT));
    }

    @Test
    public void loginEndedInTheCloudReturnsToLoginAndClosesTheMainScreen() throws Exception {
        user.withBox().login();
        // Waits until the box is online so the first session has fully started before restart ends
        // it.
        Waits.until("the box on the main screen", 20000, () -> UrcManager.getInstance(app).isUrcOnline(Hosts.BOX_MAC));

        // The password is changed on another phone, which ends this phone's login; the app is started again later.
        user.restart();
        // Tokens expire only after the restart, so the locally stored token still exists when
        // LoadingActivity runs and MainActivity opens with it.
        hosts.cloud.expireTokens(ACCOUNT);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // MainActivity opens first because a token is still stored; the cloud's rejection of that
        // token comes later and moves the app to login.
        MainActivity main = Waits.next(MainActivity.class, 15000);

        Waits.next(LoginCloudAccountActivity.class, 20000);
        // main closes through a broadcast that can arrive after the login screen opened, so it
        // gets its own wait.
        Waits.until("the finish broadcast to close the main screen", 20000, main::isFinishing);
        assertTrue(new SettingsPreferences(app).getAccessToken().isEmpty());
        assertFalse(hosts.cloud.hasLogin(ACCOUNT));
    }
}
