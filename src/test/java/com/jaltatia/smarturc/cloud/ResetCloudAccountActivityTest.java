/*
 * Resets a forgotten password, starting from the login screen: request a code for the account,
 * check it, enter the new password twice, return to login and log in with it. The user is built
 * with ACCOUNT and OLD_PASSWORD, so the cloud knows the account before the reset begins. openReset
 * and checkCode are the shared steps, and checkCode expects the code to be accepted and the
 * password screen to open. The checks test runs the refusals in screen order and finally confirms
 * the old password still stands.
 */
package com.jaltatia.smarturc.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jaltatia.smarturc.activity.AppUser;
import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Hosts;

/** Job 4: reset a forgotten password from the login screen: code, check, new password, back to login. */
@RunWith(RobolectricTestRunner.class)
public class ResetCloudAccountActivityTest {

    static final String ACCOUNT = "13800000064";
    static final String OLD_PASSWORD = "old12345";
    static final String NEW_PASSWORD = "new12345";

    AppUser user;
    Hosts hosts;

    @Before
    public void setUp() throws Exception {
        user = new AppUser(ACCOUNT, OLD_PASSWORD);
        hosts = user.hosts;
    }

    @After
    public void tearDown() throws Exception {
        if (user != null) {
            user.stop();
        }
    }

    ResetCloudAccountActivity openReset() {
        LoginCloudAccountActivity login = user.start();
        AppUser.viewWithText(login, "忘记密码").performClick();
        return Waits.next(ResetCloudAccountActivity.class, 5000);
    }

    /**
     * Waits for the password screen, so it should only be given the code the cloud actually sent.
     */
    ResetCloudPasswordActivity checkCode(ResetCloudAccountActivity reset, String code) {
        AppUser.type(reset, R.id.et_reset_cloud_vericode, code);
        reset.findViewById(R.id.btn_reset_cloud_account_next_step).performClick();
        return Waits.next(ResetCloudPasswordActivity.class, 10000);
    }

    @Test
    public void resetPasswordThenLogInWithIt() {
        ResetCloudAccountActivity reset = openReset();
        AppUser.type(reset, R.id.et_reset_cloud_account, ACCOUNT);
        reset.findViewById(R.id.btn_reset_cloud_vericode).performClick();
        Waits.until("the code sent", 10000, () -> hosts.cloud.getVeriCode(ACCOUNT) != null);
        TextView notice = (TextView) reset.findViewById(R.id.tv_reset_cloud_account_warning);
        // ACCOUNT is a phone number, so the notice is the SMS one.
        Waits.until("the SMS notice", 10000,
                () -> notice.getText().toString().equals(AppUser.string(R.string.register_phone_notice)));

        ResetCloudPasswordActivity password = checkCode(reset, hosts.cloud.getVeriCode(ACCOUNT));
        AppUser.type(password, R.id.et_reset_cloud_password, NEW_PASSWORD);
        AppUser.type(password, R.id.et_reset_cloud_password_again, NEW_PASSWORD);
        password.findViewById(R.id.btn_reset_cloud_password_confirm).performClick();
        AppUser.waitForToast(AppUser.string(R.string.password_reset_success));
        // The cloud stub now holds the new password instead of OLD_PASSWORD.
        assertEquals(NEW_PASSWORD, hosts.cloud.getPassword(ACCOUNT));

        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginCloudAccountActivity.class.getName(), back.getComponent().getClassName());
        // As after registering, login is reopened with FLAG_ACTIVITY_CLEAR_TOP, and the test logs
        // in on that rebuilt screen.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        user.logIn(Robolectric.buildActivity(LoginCloudAccountActivity.class, back).setup().get(),
                ACCOUNT, NEW_PASSWORD);
        assertTrue(hosts.cloud.hasLogin(ACCOUNT));
    }

    @Test
    public void accountCodeAndPasswordChecks() {
        ResetCloudAccountActivity reset = openReset();
        TextView notice = (TextView) reset.findViewById(R.id.tv_reset_cloud_account_warning);

        // No code for an account the cloud does not know.
        AppUser.type(reset, R.id.et_reset_cloud_account, "13900000065");
        reset.findViewById(R.id.btn_reset_cloud_vericode).performClick();
        // An account unknown to the cloud gets a warning and no code.
        Waits.until("the unknown-account notice", 10000, () -> notice.getText().toString().equals("该帐号不存在"));
        assertNull(hosts.cloud.getVeriCode("13900000065"));

        // Next needs a code, and the cloud refuses a wrong one.
        AppUser.type(reset, R.id.et_reset_cloud_account, ACCOUNT);
        reset.findViewById(R.id.btn_reset_cloud_vericode).performClick();
        Waits.until("the code sent", 10000, () -> hosts.cloud.getVeriCode(ACCOUNT) != null);
        String code = hosts.cloud.getVeriCode(ACCOUNT);
        // The code field is still empty here, so the toast comes before any cloud check.
        reset.findViewById(R.id.btn_reset_cloud_account_next_step).performClick();
        AppUser.waitForToast(AppUser.string(R.string.vericode_not_empty));
        // Whichever of two six-digit values differs from the real code is sure to be refused.
        AppUser.type(reset, R.id.et_reset_cloud_vericode, code.equals("000000") ? "111111" : "000000");
        reset.findViewById(R.id.btn_reset_cloud_account_next_step).performClick();
        Waits.until("the wrong-code notice", 10000, () -> notice.getText().toString().equals("验证码错误"));

        // The new password must be entered twice alike and follow the password rule.
        ResetCloudPasswordActivity password = checkCode(reset, code);
        TextView warning = (TextView) password.findViewById(R.id.tv_reset_cloud_password_warning);
        AppUser.type(password, R.id.et_reset_cloud_password, NEW_PASSWORD);
        AppUser.type(password, R.id.et_reset_cloud_password_again, "new12346");
        password.findViewById(R.id.btn_reset_cloud_password_confirm).performClick();
        Waits.until("the mismatch notice", 5000,
                () -> warning.getText().toString().equals(AppUser.string(R.string.password_err_not_match)));
        // "new 1234" has the same eight characters as NEW_PASSWORD except for one space, yet the
        // rule rejects it, so length is not the only check.
        AppUser.type(password, R.id.et_reset_cloud_password, "new 1234");
        AppUser.type(password, R.id.et_reset_cloud_password_again, "new 1234");
        password.findViewById(R.id.btn_reset_cloud_password_confirm).performClick();
        Waits.until("the password-rule notice", 5000,
                () -> warning.getText().toString().equals(AppUser.string(R.string.password_input_notice)));
        // None of the refused attempts reached the cloud, so OLD_PASSWORD is still set.
        assertEquals(OLD_PASSWORD, hosts.cloud.getPassword(ACCOUNT));
    }
}
