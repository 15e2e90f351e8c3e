package com.jaltatia.smarturc.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltatia.smarturc.CloudUser;
import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.config.SettingsPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Hosts;

/** Job 2: log in on the login screen the start opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginCloudAccountActivityTest {

    static final String ACCOUNT = "user62@example.com";
    static final String PASSWORD = "secret62";

    Application app;
    Hosts hosts;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        hosts = CloudUser.startHosts(app);
        hosts.cloud.addAccount(ACCOUNT, PASSWORD);
    }

    @After
    public void tearDown() {
        hosts.stop();
    }

    @Test
    public void logInStoresAccountAndTokenAndOpensMain() {
        LoginCloudAccountActivity login = CloudUser.start();
        CloudUser.logIn(login, ACCOUNT, PASSWORD);

        assertTrue(login.isFinishing());
        assertTrue(hosts.cloud.hasLogin(ACCOUNT));
        SettingsPreferences settings = new SettingsPreferences(app);
        assertEquals(ACCOUNT, settings.getUserAccount());
        assertFalse(settings.getAccessToken().isEmpty());
        assertEquals(PASSWORD, settings.getUserPassword());
    }

    @Test
    public void accountAndPasswordChecks() {
        LoginCloudAccountActivity login = CloudUser.start();
        String[][] cases = {
                {"", PASSWORD, CloudUser.string(R.string.user_not_empty)},
                {"12345", PASSWORD, CloudUser.string(R.string.user_input_notice)},
                {"user62@", PASSWORD, CloudUser.string(R.string.user_input_notice)},
                {ACCOUNT, "", CloudUser.string(R.string.password_not_empty)},
                {ACCOUNT, "abc12", CloudUser.string(R.string.password_input_notice)},
                {ACCOUNT, "密码密码密码", CloudUser.string(R.string.password_input_notice)},
        };
        for (String[] c : cases) {
            CloudUser.type(login, R.id.et_login_cloud_account, c[0]);
            CloudUser.type(login, R.id.et_login_cloud_account_password, c[1]);
            login.findViewById(R.id.btn_login_cloud_account_confirm).performClick();
            CloudUser.waitForToast(c[2]);
        }
        assertFalse(hosts.cloud.hasLogin(ACCOUNT));

        // The cloud's refusals show in the screen's notice line; the user stays on the login screen.
        CloudUser.type(login, R.id.et_login_cloud_account, ACCOUNT);
        CloudUser.type(login, R.id.et_login_cloud_account_password, "wrong62x");
        login.findViewById(R.id.btn_login_cloud_account_confirm).performClick();
        Waits.until("the wrong-password notice", 10000,
                () -> "密码错误".equals(CloudUser.text(login, R.id.tv_login_cloud_account_warning)));

        CloudUser.type(login, R.id.et_login_cloud_account, "13900000062");
        CloudUser.type(login, R.id.et_login_cloud_account_password, PASSWORD);
        login.findViewById(R.id.btn_login_cloud_account_confirm).performClick();
        Waits.until("the unknown-account notice", 10000,
                () -> "该帐号不存在".equals(CloudUser.text(login, R.id.tv_login_cloud_account_warning)));
        assertFalse(login.isFinishing());
        assertTrue(new SettingsPreferences(app).getAccessToken().isEmpty());
    }
}
