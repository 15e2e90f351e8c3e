/*
 * First registration step. The user enters an account, requests a verification code, can open the
 * agreement page and then moves on. The views, the checkbox and the countdown fields are
 * package-private, and each listener, runnable and handler callback built with this activity
 * reaches them directly.
 */
package com.jaltatia.smarturc.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.smarturc.R;

public class RegisterCloudAccountActivity extends Activity {
    View layoutUsername;
    TextView usernameLabel;
    EditText usernameInput;
    View layoutVericode;
    TextView vericodeLabel;
    EditText vericodeInput;
    TextView warningText;
    Button vericodeButton;
    CheckBox agreeCheckBox;
    /**
     * Starts at 0, and countdownTotal holds the 120 used as the countdown's starting value.
     */
    int countdownRemaining = 0;
    int countdownTotal = 120;
    int accountType = 0;
    /**
     * Both are created in field initializers, so they exist before onCreate runs and before any
     * listener can use them.
     */
    Runnable countdownRunnable = new CountdownRunnable(this);
    /**
     * The Handler(Callback) constructor binds to the looper of the thread constructing the
     * activity, which for an Android activity is the main thread.
     */
    Handler handler = new Handler(new CountdownHandlerCallback(this));
    private Button nextStepButton;
    private TextView backButton;

    private void initViews() {
        layoutUsername = findViewById(R.id.layout_register_cloud_account_username);
        usernameLabel = (TextView) findViewById(R.id.tv_register_cloud_account);
        usernameInput = (EditText) findViewById(R.id.et_register_cloud_account);
        layoutVericode = findViewById(R.id.layout_register_cloud_account_vericode);
        vericodeLabel = (TextView) findViewById(R.id.tv_register_cloud_vericode);
        vericodeInput = (EditText) findViewById(R.id.et_register_cloud_vericode);
        warningText = (TextView) findViewById(R.id.tv_register_cloud_account_warning);
        vericodeButton = (Button) findViewById(R.id.btn_register_cloud_get_vericdoe);
        nextStepButton = (Button) findViewById(R.id.btn_register_cloud_account_next_step);
        backButton = (TextView) findViewById(R.id.btn_register_cloud_account_back);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_register_cloud_agree_item);
    }

    /**
     * Routes through runOnUiThread so callers off the UI thread, such as a countdown task, never
     * touch the view directly.
     */
    final void setViewEnabled(View view, boolean enabled) {
        runOnUiThread(new SetViewEnabledRunnable(this, view, enabled));
    }

    private void bindListeners() {
        usernameInput.addTextChangedListener(new RegisterAccountTextWatcher(this));
        usernameInput.setOnFocusChangeListener(new RegisterUserFocusListener(this));
        vericodeInput.setOnFocusChangeListener(new RegisterVericodeFocusListener(this));
        vericodeButton.setOnClickListener(new SendCodeClickListener(this));
        nextStepButton.setOnClickListener(new RegisterClickListener(this));
        backButton.setOnClickListener(new AccountJumpClickListener(this));
    }

    /**
     * Public with a View parameter so a layout onClick attribute can call it; it behaves like the
     * back key.
     */
    public void jumpAction(View view) {
        onBackPressed();
    }

    public void jumpCloudRegistrationProtocol(View view) {
        // Focus moves to the tapped view first, so a focused input loses focus and its focus
        // listener restores the normal style before the agreement page opens.
        view.requestFocusFromTouch();
        startActivity(new Intent(this, CloudRegistrationProtocolActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_cloud_account);
        // Views must be looked up before bindListeners, which dereferences each of them.
        initViews();
        bindListeners();
    }
}
