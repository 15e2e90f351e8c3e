/*
 * Second registration step, where the user types a password twice and submits it. onCreate stores
 * the intent extras from the previous step in extras. RegisterPasswordNextListener later reads the
 * account name, verification code and account type from them. showWarning and clearWarning post
 * runnables through runOnUiThread, so the warning line can be changed from any thread.
 */
package com.jaltatia.smarturc.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.smarturc.R;

public class RegisterCloudPasswordActivity extends Activity {
    View layoutPassword;
    TextView passwordLabel;
    TextView warningText;
    EditText passwordInput;
    View layoutPasswordAgain;
    TextView passwordAgainLabel;
    EditText passwordAgainInput;
    /**
     * getExtras returns null when the intent carries none, and RegisterPasswordNextListener reads
     * this without a check. This screen must therefore be started with the "cloudUserName",
     * "veriCode" and "accountType" extras.
     */
    Bundle extras;
    private Button preStepButton;
    private Button nextStepButton;

    private void initViews() {
        layoutPassword = findViewById(R.id.layout_register_cloud_password);
        passwordLabel = (TextView) findViewById(R.id.tv_register_cloud_password);
        warningText = (TextView) findViewById(R.id.tv_register_cloud_password_warning);
        passwordInput = (EditText) findViewById(R.id.et_register_cloud_password);
        layoutPasswordAgain = findViewById(R.id.layout_register_cloud_password_again);
        passwordAgainLabel = (TextView) findViewById(R.id.tv_register_cloud_password_again);
        passwordAgainInput = (EditText) findViewById(R.id.et_register_cloud_password_again);
        preStepButton = (Button) findViewById(R.id.btn_register_cloud_password_pre_step);
        nextStepButton = (Button) findViewById(R.id.btn_register_cloud_password_next_step);
    }

    /**
     * Takes a string resource id, such as R.string.password_input_notice passed by the next-step
     * listener.
     */
    final void showWarning(int passwordInputNotice) {
        runOnUiThread(new ShowPasswordNoticeRunnable(this, passwordInputNotice));
    }

    final void clearWarning() {
        runOnUiThread(new HidePasswordNoticeRunnable(this));
    }

    private void bindListeners() {
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        passwordInput.setOnFocusChangeListener(new PasswordFocusChangeListener(this));
        passwordAgainInput.setOnFocusChangeListener(new PasswordAgainFocusListener(this));
        passwordAgainInput.addTextChangedListener(new PasswordAgainTextWatcher(this));
        // The previous-step button only finishes this screen, while the next-step button validates
        // and sends the registration.
        preStepButton.setOnClickListener(new RegisterPasswordBackListener(this));
        nextStepButton.setOnClickListener(new RegisterPasswordNextListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        setContentView(R.layout.activity_register_cloud_password);
        initViews();
        bindListeners();
    }
}
