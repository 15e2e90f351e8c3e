/*
 * Drives the password-change screen end to end under Robolectric against stub hosts. setUp builds
 * an AppUser holding the account and old password and keeps its app and hosts. Each test reaches
 * the screen through openModifyPassword and fills the three fields through submit. One test checks
 * that a good change reaches the stub cloud, clears the saved access token and returns to a login
 * screen prefilled with the account. The other walks the screen's local checks in order and then
 * the cloud's refusal of a wrong old password.
 */
package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.cloud.LoginCloudAccountActivity;
import com.jaltatia.smarturc.config.SettingsPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Hosts;

/** Job 5: change the password from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountModifyPasswordActivityTest {

    /**
     * PASSWORD and NEW_PASSWORD are both eight characters, so they pass every local check; each
     * failing row of the case table differs from them in one field.
     */
    static final String ACCOUNT = "user65@example.com";
    static final String PASSWORD = "old12345";
    static final String NEW_PASSWORD = "new12345";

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
        // JUnit runs this even when setUp threw, and user is then still null; the check keeps a
        // second error from hiding the first.
        if (user != null) {
            user.stop();
        }
    }

    /** Logs in, opens the menu, settings, then the password screen. */
    CloudAccountModifyPasswordActivity openModifyPassword() {
        MainActivity main = user.login();
        AppUser.settle();
        // The left action-bar icon opens the sliding menu, whose settings row starts
        // SettingActivity; its password row then starts the screen under test, each found by
        // Waits.next within 5000 ms.
        main.getActionBar().getCustomView().findViewById(R.id.iv_actionbar_left).performClick();
        main.getSlidingMenu().findViewById(R.id.ly_slidingmenu_setting).performClick();
        SettingActivity setting = Waits.next(SettingActivity.class, 5000);
        setting.findViewById(R.id.ly_setting_modify_pswd).performClick();
        return Waits.next(CloudAccountModifyPasswordActivity.class, 5000);
    }

    /**
     * All three fields are typed on every call, so a row of the case loop never inherits text left
     * by the row before it.
     */
    void submit(CloudAccountModifyPasswordActivity screen, String old, String fresh, String again) {
        AppUser.type(screen, R.id.et_cloud_account_modify_password, old);
        AppUser.type(screen, R.id.et_cloud_account_modify_new_password, fresh);
        AppUser.type(screen, R.id.et_cloud_account_modify_new_password_again, again);
        screen.findViewById(R.id.btn_cloud_account_modify_password_confirm).performClick();
    }

    @Test
    public void changePasswordThenLogInAgain() {
        CloudAccountModifyPasswordActivity screen = openModifyPassword();
        submit(screen, PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        AppUser.waitForToast(AppUser.string(R.string.password_modify_success));
        assertEquals(NEW_PASSWORD, hosts.cloud.getPassword(ACCOUNT));
        assertTrue(new SettingsPreferences(app).getAccessToken().isEmpty());

        // Logging in again with NEW_PASSWORD through the prefilled login screen, then checking
        // hasLogin, shows the cloud now accepts it.
        LoginCloudAccountActivity login = Waits.next(LoginCloudAccountActivity.class, 5000);
        assertEquals(ACCOUNT, AppUser.text(login, R.id.et_login_cloud_account));
        user.logIn(login, ACCOUNT, NEW_PASSWORD);
        assertTrue(hosts.cloud.hasLogin(ACCOUNT));
    }

    @Test
    public void sevenChecksThenTheCloudsRefusal() {
        CloudAccountModifyPasswordActivity screen = openModifyPassword();
        TextView warning = (TextView) screen.findViewById(R.id.tv_cloud_account_modify_password_warning);
        // Each row is old, new, repeated new and the expected warning, in the order the screen
        // checks them, with earlier fields kept valid. For example, the second row has a
        // five-character old password, the third a single space as new password, which counts as
        // empty, and the last repeats the new password with its final digit changed.
        String[][] cases = {
                {"", NEW_PASSWORD, NEW_PASSWORD, AppUser.string(R.string.password_old_not_empty)},
                {"old12", NEW_PASSWORD, NEW_PASSWORD, AppUser.string(R.string.password_old_not_meet_require)},
                {PASSWORD, " ", NEW_PASSWORD, AppUser.string(R.string.password_new_not_empty)},
                {PASSWORD, "新密码新密码", NEW_PASSWORD, AppUser.string(R.string.password_new_not_meet_require)},
                {PASSWORD, NEW_PASSWORD, "", AppUser.string(R.string.password_new_again_not_empty)},
                {PASSWORD, NEW_PASSWORD, "new", AppUser.string(R.string.password_new_again_not_meet_require)},
                {PASSWORD, NEW_PASSWORD, "new12346", AppUser.string(R.string.password_not_match)},
        };
        for (String[] c : cases) {
            submit(screen, c[0], c[1], c[2]);
            Waits.until(c[3], 5000, () -> warning.getText().toString().equals(c[3]));
        }
        // This old password passes every local check, so only the cloud can reject it; the longer
        // 10000 ms wait covers that round trip.
        submit(screen, "wrong123", NEW_PASSWORD, NEW_PASSWORD);
        Waits.until("the wrong-password notice", 10000, () -> warning.getText().toString().equals("密码错误"));
        // The refusal leaves the stored password as it was and keeps the account logged in.
        assertEquals(PASSWORD, hosts.cloud.getPassword(ACCOUNT));
        assertTrue(hosts.cloud.hasLogin(ACCOUNT));
    }
}
