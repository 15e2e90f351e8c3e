package com.jaltatia.smarturc.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jaltatia.smarturc.CloudUser;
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

    Hosts hosts;

    @Before
    public void setUp() throws Exception {
        hosts = CloudUser.startHosts(RuntimeEnvironment.getApplication());
        hosts.cloud.addAccount(ACCOUNT, OLD_PASSWORD);
    }

    @After
    public void tearDown() {
        hosts.stop();
    }

    ResetCloudAccountActivity openReset() {
        LoginCloudAccountActivity login = CloudUser.start();
        CloudUser.viewWithText(login, "忘记密码").performClick();
        return Waits.next(ResetCloudAccountActivity.class, 5000);
    }

    ResetCloudPasswordActivity checkCode(ResetCloudAccountActivity reset, String code) {
        CloudUser.type(reset, R.id.et_reset_cloud_vericode, code);
        reset.findViewById(R.id.btn_reset_cloud_account_next_step).performClick();
        return Waits.next(ResetCloudPasswordActivity.class, 10000);
    }

    @Test
    public void resetPasswordThenLogInWithIt() {
        ResetCloudAccountActivity reset = openReset();
        CloudUser.type(reset, R.id.et_reset_cloud_account, ACCOUNT);
        reset.findViewById(R.id.btn_reset_cloud_vericode).performClick();
        Waits.until("the code sent", 10000, () -> hosts.cloud.getVeriCode(ACCOUNT) != null);
        TextView notice = (TextView) reset.findViewById(R.id.tv_reset_cloud_account_warning);
        Waits.until("the SMS notice", 10000,
                () -> notice.getText().toString().equals(CloudUser.string(R.string.register_phone_notice)));

        ResetCloudPasswordActivity password = checkCode(reset, hosts.cloud.getVeriCode(ACCOUNT));
        CloudUser.type(password, R.id.et_reset_cloud_password, NEW_PASSWORD);
        CloudUser.type(password, R.id.et_reset_cloud_password_again, NEW_PASSWORD);
        password.findViewById(R.id.btn_reset_cloud_password_confirm).performClick();
        CloudUser.waitForToast(CloudUser.string(R.string.password_reset_success));
        assertEquals(NEW_PASSWORD, hosts.cloud.getPassword(ACCOUNT));

        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginCloudAccountActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        CloudUser.logIn(Robolectric.buildActivity(LoginCloudAccountActivity.class, back).setup().get(),
                ACCOUNT, NEW_PASSWORD);
        assertTrue(hosts.cloud.hasLogin(ACCOUNT));
    }

    @Test
    public void accountCodeAndPasswordChecks() {
        ResetCloudAccountActivity reset = openReset();
        TextView notice = (TextView) reset.findViewById(R.id.tv_reset_cloud_account_warning);

        // No code for an account the cloud does not know.
        CloudUser.type(reset, R.id.et_reset_cloud_account, "13900000065");
        reset.findViewById(R.id.btn_reset_cloud_vericode).performClick();
        Waits.until("the unknown-account notice", 10000, () -> notice.getText().toString().equals("该帐号不存在"));
        assertNull(hosts.cloud.getVeriCode("13900000065"));

        // Next needs a code, and the cloud refuses a wrong one.
        CloudUser.type(reset, R.id.et_reset_cloud_account, ACCOUNT);
        reset.findViewById(R.id.btn_reset_cloud_vericode).performClick();
        Waits.until("the code sent", 10000, () -> hosts.cloud.getVeriCode(ACCOUNT) != null);
        String code = hosts.cloud.getVeriCode(ACCOUNT);
        reset.findViewById(R.id.btn_reset_cloud_account_next_step).performClick();
        CloudUser.waitForToast(CloudUser.string(R.string.vericode_not_empty));
        CloudUser.type(reset, R.id.et_reset_cloud_vericode, code.equals("000000") ? "111111" : "000000");
        reset.findViewById(R.id.btn_reset_cloud_account_next_step).performClick();
        Waits.until("the wrong-code notice", 10000, () -> notice.getText().toString().equals("验证码错误"));

        // The new password must be entered twice alike and follow the password rule.
        ResetCloudPasswordActivity password = checkCode(reset, code);
        TextView warning = (TextView) password.findViewById(R.id.tv_reset_cloud_password_warning);
        CloudUser.type(password, R.id.et_reset_cloud_password, NEW_PASSWORD);
        CloudUser.type(password, R.id.et_reset_cloud_password_again, "new12346");
        password.findViewById(R.id.btn_reset_cloud_password_confirm).performClick();
        Waits.until("the mismatch notice", 5000,
                () -> warning.getText().toString().equals(CloudUser.string(R.string.password_err_not_match)));
        CloudUser.type(password, R.id.et_reset_cloud_password, "new 1234");
        CloudUser.type(password, R.id.et_reset_cloud_password_again, "new 1234");
        password.findViewById(R.id.btn_reset_cloud_password_confirm).performClick();
        Waits.until("the password-rule notice", 5000,
                () -> warning.getText().toString().equals(CloudUser.string(R.string.password_input_notice)));
        assertEquals(OLD_PASSWORD, hosts.cloud.getPassword(ACCOUNT));
    }
}
