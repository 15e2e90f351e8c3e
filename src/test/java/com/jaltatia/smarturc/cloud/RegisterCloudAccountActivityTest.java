/*
 * Walks through account registration, which starts from the login screen. The account screen sends
 * a code and checks it along with the agreement box, the password screen sets the password, and an
 * intent returns to login. The user is built with no credentials, so every account used here is
 * new to the cloud unless a test adds it. sendCode types an account, clicks "get code" and reads
 * back the code the cloud stub recorded, which the tests then type as if it had been received. The
 * checks test goes through each refusal in the order the screens apply them.
 */
package com.jaltatia.smarturc.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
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

/** Job 3: register an account from the login screen: code, code check with the agreement box, password, back to login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterCloudAccountActivityTest {

    static final String EMAIL = "new63@qq.com";
    static final String PASSWORD = "secret63";

    AppUser user;
    Hosts hosts;

    @Before
    public void setUp() throws Exception {
        user = new AppUser(null, null);
        hosts = user.hosts;
    }

    @After
    public void tearDown() throws Exception {
        if (user != null) {
            user.stop();
        }
    }

    RegisterCloudAccountActivity openRegister() {
        LoginCloudAccountActivity login = user.start();
        // The register entry is found by its visible text, so changing that label breaks this
        // lookup.
        AppUser.viewWithText(login, "注册账号").performClick();
        return Waits.next(RegisterCloudAccountActivity.class, 5000);
    }

    /** Types the account and taps "get code"; returns the code the cloud sent. */
    String sendCode(RegisterCloudAccountActivity register, String account) {
        AppUser.type(register, R.id.et_register_cloud_account, account);
        Button send = (Button) register.findViewById(R.id.btn_register_cloud_get_vericdoe);
        // The button must be enabled before the click. After a send it stays disabled while the
        // countdown runs.
        assertTrue(send.isEnabled());
        send.performClick();
        // The cloud stub keeps the last code per account, so null means no code has been sent yet.
        Waits.until("the code sent", 10000, () -> hosts.cloud.getVeriCode(account) != null);
        return hosts.cloud.getVeriCode(account);
    }

    @Test
    public void registerWithEmailThenLogInAgain() {
        RegisterCloudAccountActivity register = openRegister();
        String code = sendCode(register, EMAIL);

        TextView notice = (TextView) register.findViewById(R.id.tv_register_cloud_account_warning);
        Waits.until("the e-mail notice", 10000,
                () -> notice.getText().toString().equals(AppUser.string(R.string.cloud_register_email_notice)));
        // The e-mail notice carries a link span, and the test checks the URL of the first span.
        URLSpan[] links = ((Spanned) notice.getText()).getSpans(0, notice.length(), URLSpan.class);
        assertEquals("https://mail.qq.com", links[0].getURL());
        Button send = (Button) register.findViewById(R.id.btn_register_cloud_get_vericdoe);
        // The label counts down in seconds. The wait must catch it at exactly 119 within 5 s, and
        // the button is disabled meanwhile.
        Waits.until("the countdown", 5000, () -> send.getText().toString().equals("119秒后重试"));
        assertFalse(send.isEnabled());

        AppUser.type(register, R.id.et_register_cloud_vericode, code);
        register.findViewById(R.id.btn_register_cloud_account_next_step).performClick();
        RegisterCloudPasswordActivity password = Waits.next(RegisterCloudPasswordActivity.class, 10000);

        AppUser.type(password, R.id.et_register_cloud_password, PASSWORD);
        AppUser.type(password, R.id.et_register_cloud_password_again, PASSWORD);
        password.findViewById(R.id.btn_register_cloud_password_next_step).performClick();
        AppUser.waitForToast(AppUser.string(R.string.cloud_account_manage_register_did_success));
        // The cloud stub now holds the chosen password for the new account.
        assertEquals(PASSWORD, hosts.cloud.getPassword(EMAIL));

        // The password screen's last step starts login with FLAG_ACTIVITY_CLEAR_TOP. The test
        // builds that activity from the same intent and logs in with the new account.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginCloudAccountActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        user.logIn(Robolectric.buildActivity(LoginCloudAccountActivity.class, back).setup().get(),
                EMAIL, PASSWORD);
        assertTrue(hosts.cloud.hasLogin(EMAIL));
    }

    @Test
    public void agreementPageLoadsItsUrl() {
        RegisterCloudAccountActivity register = openRegister();
        // The agreement link is found by the agreement text without its underline markup, then
        // opens its own activity.
        AppUser.viewWithText(register, AppUser.string(R.string.service_item_register_item_noline)).performClick();
        CloudRegistrationProtocolActivity page = Waits.next(CloudRegistrationProtocolActivity.class, 5000);
        WebView web = (WebView) page.findViewById(R.id.wb_cloud_registration_protocol);
        // Robolectric's WebView shadow records the last URL loaded, which is the agreement page's
        // fixed address.
        assertEquals("http://src.vendorcloud.example/agreement.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void codeAgreementAndPasswordChecks() {
        // Added before the screen opens, so a code request for this number meets an existing
        // account.
        hosts.cloud.addAccount("13900000063", PASSWORD);
        RegisterCloudAccountActivity register = openRegister();
        TextView notice = (TextView) register.findViewById(R.id.tv_register_cloud_account_warning);

        // An account that exists already gets no code.
        AppUser.type(register, R.id.et_register_cloud_account, "13900000063");
        register.findViewById(R.id.btn_register_cloud_get_vericdoe).performClick();
        Waits.until("the account-exists notice", 10000, () -> notice.getText().toString().equals("该帐号已注册"));
        // No code was recorded for the existing account.
        assertNull(hosts.cloud.getVeriCode("13900000063"));

        // A phone number gets the SMS notice.
        String code = sendCode(register, "13900000064");
        Waits.until("the phone notice", 10000,
                () -> notice.getText().toString().equals(AppUser.string(R.string.register_phone_notice)));

        // Next: the code must be given and the agreement accepted; a wrong code is refused by the cloud.
        register.findViewById(R.id.btn_register_cloud_account_next_step).performClick();
        // With the code field empty, next shows the empty-code toast before the agreement box is
        // checked.
        AppUser.waitForToast(AppUser.string(R.string.vericode_not_empty));
        AppUser.type(register, R.id.et_register_cloud_vericode, code);
        ((CheckBox) register.findViewById(R.id.cb_register_cloud_agree_item)).setChecked(false);
        register.findViewById(R.id.btn_register_cloud_account_next_step).performClick();
        AppUser.waitForToast(AppUser.string(R.string.service_item_not_agree));
        ((CheckBox) register.findViewById(R.id.cb_register_cloud_agree_item)).setChecked(true);
        // Picks whichever of two six-digit values differs from the real code, so the cloud is sure
        // to refuse it.
        AppUser.type(register, R.id.et_register_cloud_vericode, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.btn_register_cloud_account_next_step).performClick();
        Waits.until("the wrong-code notice", 10000, () -> notice.getText().toString().equals("验证码错误"));

        AppUser.type(register, R.id.et_register_cloud_vericode, code);
        register.findViewById(R.id.btn_register_cloud_account_next_step).performClick();
        RegisterCloudPasswordActivity password = Waits.next(RegisterCloudPasswordActivity.class, 10000);
        TextView warning = (TextView) password.findViewById(R.id.tv_register_cloud_password_warning);

        // The password step: both entries must match and follow the password rule.
        AppUser.type(password, R.id.et_register_cloud_password, PASSWORD);
        AppUser.type(password, R.id.et_register_cloud_password_again, "secret64");
        // The mismatch notice appears as soon as the second entry differs, with no click needed,
        // and the click after it does not advance.
        Waits.until("the mismatch notice", 5000,
                () -> warning.getText().toString().equals(AppUser.string(R.string.password_not_match)));
        password.findViewById(R.id.btn_register_cloud_password_next_step).performClick();
        // "abc" matches itself but breaks the password rule, so the warning switches to the rule
        // notice.
        AppUser.type(password, R.id.et_register_cloud_password, "abc");
        AppUser.type(password, R.id.et_register_cloud_password_again, "abc");
        password.findViewById(R.id.btn_register_cloud_password_next_step).performClick();
        Waits.until("the password-rule notice", 5000,
                () -> warning.getText().toString().equals(AppUser.string(R.string.password_input_notice)));
        // None of the refused attempts stored a password for the new number.
        assertNull(hosts.cloud.getPassword("13900000064"));
    }
}
