/*
 * Tests the login screen that user.start opens, against a cloud stub that knows ACCOUNT with
 * PASSWORD. A successful login must finish the screen, register the login on the cloud and store
 * the account, a token and the password in SettingsPreferences. One test removes the JVM-wide
 * "Crypto" security provider to show that login still works when the stored password cannot be
 * encrypted. The checks test runs local input rejections and then the cloud's own refusals, which
 * appear in the warning line instead of a toast.
 */
package com.jaltatia.smarturc.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltatia.smarturc.activity.AppUser;
import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.config.SettingsPreferences;

import java.security.Security;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Hosts;
import stubs.platform.CryptoProvider;

/** Job 2: log in on the login screen the start opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginCloudAccountActivityTest {

    static final String ACCOUNT = "user62@example.com";
    static final String PASSWORD = "secret62";

    AppUser user;
    Application app;
    Hosts hosts;

    @Before
    public void setUp() throws Exception {
        // The user is built with these credentials, and the cloud stub accepts them at logIn.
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
    public void logInStoresAccountAndTokenAndOpensMain() {
        LoginCloudAccountActivity login = user.start();
        user.logIn(login, ACCOUNT, PASSWORD);

        assertTrue(login.isFinishing());
        assertTrue(hosts.cloud.hasLogin(ACCOUNT));
        SettingsPreferences settings = new SettingsPreferences(app);
        assertEquals(ACCOUNT, settings.getUserAccount());
        // Any non-empty token is accepted; only its presence is checked.
        assertFalse(settings.getAccessToken().isEmpty());
        assertEquals(PASSWORD, settings.getUserPassword());
    }

    /** A platform without the old "Crypto" provider: the stored password can't be read or written, and login goes on. */
    @Test
    public void logInWhereThePasswordCannotBeEncrypted() {
        SettingsPreferences settings = new SettingsPreferences(app);
        // Written while the provider is still installed, so an encrypted value is on disk before
        // the provider goes away.
        settings.setUserPassword("earlier62");
        // Security providers are global to the JVM, so the finally block must reinstall this one,
        // or later tests in the same run would lose it too.
        Security.removeProvider("Crypto");
        try {
            assertNull(settings.getUserPassword());
            user.logIn(user.start(), ACCOUNT, PASSWORD);
            assertTrue(hosts.cloud.hasLogin(ACCOUNT));
            // After the login the stored password reads as an empty string, not null as it did
            // before.
            assertEquals("", settings.getUserPassword());
        } finally {
            CryptoProvider.install();
        }
    }

    @Test
    public void accountAndPasswordChecks() {
        LoginCloudAccountActivity login = user.start();
        // Each row gives account, password and the toast expected. Examples: an empty account,
        // "12345" and "user62@" as malformed accounts, an empty password, the five-character
        // "abc12", and a password made only of non-ASCII characters.
        String[][] cases = {
                {"", PASSWORD, AppUser.string(R.string.user_not_empty)},
                {"12345", PASSWORD, AppUser.string(R.string.user_input_notice)},
                {"user62@", PASSWORD, AppUser.string(R.string.user_input_notice)},
                {ACCOUNT, "", AppUser.string(R.string.password_not_empty)},
                {ACCOUNT, "abc12", AppUser.string(R.string.password_input_notice)},
                {ACCOUNT, "密码密码密码", AppUser.string(R.string.password_input_notice)},
        };
        for (String[] c : cases) {
            AppUser.type(login, R.id.et_login_cloud_account, c[0]);
            AppUser.type(login, R.id.et_login_cloud_account_password, c[1]);
            login.findViewById(R.id.btn_login_cloud_account_confirm).performClick();
            AppUser.waitForToast(c[2]);
        }
        // None of the rejected inputs reached the cloud, so no login is recorded.
        assertFalse(hosts.cloud.hasLogin(ACCOUNT));

        // The cloud's refusals show in the screen's notice line; the user stays on the login screen.
        AppUser.type(login, R.id.et_login_cloud_account, ACCOUNT);
        AppUser.type(login, R.id.et_login_cloud_account_password, "wrong62x");
        login.findViewById(R.id.btn_login_cloud_account_confirm).performClick();
        // The cloud refuses the wrong password asynchronously, so the test waits up to 10 s for
        // the warning line to change.
        Waits.until("the wrong-password notice", 10000,
                () -> "密码错误".equals(AppUser.text(login, R.id.tv_login_cloud_account_warning)));

        AppUser.type(login, R.id.et_login_cloud_account, "13900000062");
        AppUser.type(login, R.id.et_login_cloud_account_password, PASSWORD);
        login.findViewById(R.id.btn_login_cloud_account_confirm).performClick();
        // An account the cloud does not know gives its own warning text.
        Waits.until("the unknown-account notice", 10000,
                () -> "该帐号不存在".equals(AppUser.text(login, R.id.tv_login_cloud_account_warning)));
        assertFalse(login.isFinishing());
        // After two refusals the screen is still open and no access token has been stored.
        assertTrue(new SettingsPreferences(app).getAccessToken().isEmpty());
    }
}
