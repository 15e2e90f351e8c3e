/*
 * Final reset step, where the user types the new password twice and confirms. onCreate keeps the
 * extras that ResetAccountCallback put into the intent. showWarning and clearWarning post
 * runnables through runOnUiThread to show or hide the warning line. Each listener gets this
 * activity and reads its package-private view fields.
 */
package com.jaltatia.smarturc.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.smarturc.R;

public class ResetCloudPasswordActivity extends Activity {
    View layoutPassword;
    TextView passwordLabel;
    EditText passwordInput;
    View layoutPasswordAgain;
    TextView passwordAgainLabel;
    EditText passwordAgainInput;
    TextView warningText;
    /**
     * Holds "cloudUserName", "veriCode" and "accountType" from the previous step; it is null if
     * the intent carried no extras.
     */
    Bundle extras;
    private Button confirmButton;

    private void initViews() {
        warningText = (TextView) findViewById(R.id.tv_reset_cloud_password_warning);
        layoutPassword = findViewById(R.id.layout_reset_cloud_password);
        passwordLabel = (TextView) findViewById(R.id.tv_reset_cloud_password);
        passwordInput = (EditText) findViewById(R.id.et_reset_cloud_password);
        layoutPasswordAgain = findViewById(R.id.layout_reset_cloud_password_again);
        passwordAgainLabel = (TextView) findViewById(R.id.tv_reset_cloud_password_again);
        passwordAgainInput = (EditText) findViewById(R.id.et_reset_cloud_password_again);
        confirmButton = (Button) findViewById(R.id.btn_reset_cloud_password_confirm);
    }

    /**
     * Takes a string resource id for the warning text.
     */
    final void showWarning(int passwordInputNotice) {
        runOnUiThread(new ShowResetTipRunnable(this, passwordInputNotice));
    }

    final void clearWarning() {
        runOnUiThread(new HideResetTipRunnable(this));
    }

    private void bindListeners() {
        passwordInput.addTextChangedListener(new ResetPasswordTextWatcher(this));
        passwordInput.setOnFocusChangeListener(new ResetPasswordFocusListener(this));
        passwordAgainInput.setOnFocusChangeListener(new ResetConfirmFocusListener(this));
        passwordAgainInput.addTextChangedListener(new ResetPasswordAgainTextWatcher(this));
        confirmButton.setOnClickListener(new ResetPasswordClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_cloud_password);
        extras = getIntent().getExtras();
        initViews();
        bindListeners();
    }
}
