/*
 * First step of a password reset. The user types an account, asks for a code, types it and
 * continues. ResetAccountTextWatcher sets accountType and gates the code button.
 * ResetVericodeCallback starts a countdown by setting countdownRemaining to countdownTotal and
 * running countdownRunnable on a cached pool. The watcher leaves the button alone until the count
 * is back to 0.
 */
package com.jaltatia.smarturc.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.smarturc.R;

public class ResetCloudAccountActivity extends Activity {
    View layoutUsername;
    TextView usernameLabel;
    EditText usernameInput;
    View layoutVericode;
    TextView vericodeLabel;
    EditText vericodeInput;
    TextView warningText;
    Button vericodeButton;
    /**
     * The Java default of 0 means no countdown is running when the screen opens.
     */
    int countdownRemaining;
    /**
     * 0 for an e-mail account and 1 for a phone account, as set by ResetAccountTextWatcher; it
     * starts as e-mail.
     */
    int accountType = 0;
    int countdownTotal = 120;
    Runnable countdownRunnable = new ResetAccountCountdown(this);
    /**
     * Created during construction on the main thread, so its callback runs on the main looper.
     */
    Handler handler = new Handler(new ResetCountdownCallback(this));
    private TextView backButton;
    private Button nextStepButton;

    private void initViews() {
        layoutUsername = findViewById(R.id.layout_reset_cloud_account_username);
        usernameLabel = (TextView) findViewById(R.id.tv_reset_cloud_account);
        usernameInput = (EditText) findViewById(R.id.et_reset_cloud_account);
        layoutVericode = findViewById(R.id.layout_reset_cloud_vericode);
        vericodeLabel = (TextView) findViewById(R.id.tv_reset_cloud_vericode);
        vericodeInput = (EditText) findViewById(R.id.et_reset_cloud_vericode);
        warningText = (TextView) findViewById(R.id.tv_reset_cloud_account_warning);
        vericodeButton = (Button) findViewById(R.id.btn_reset_cloud_vericode);
        backButton = (TextView) findViewById(R.id.btn_reset_cloud_account_pre_step);
        nextStepButton = (Button) findViewById(R.id.btn_reset_cloud_account_next_step);
    }

    /**
     * Routes through runOnUiThread so the countdown, running on a pool thread, can change the
     * button state.
     */
    final void setViewEnabled(View view, boolean enabled) {
        runOnUiThread(new ResetEnableRunnable(this, view, enabled));
    }

    private void bindListeners() {
        usernameInput.addTextChangedListener(new ResetAccountTextWatcher(this));
        usernameInput.setOnFocusChangeListener(new ResetAccountFocusListener(this));
        vericodeButton.setOnClickListener(new ResetVericodeClickListener(this));
        vericodeInput.setOnFocusChangeListener(new ResetVericodeFocusListener(this));
        backButton.setOnClickListener(new ResetBackListener(this));
        nextStepButton.setOnClickListener(new ResetNextListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_cloud_account);
        initViews();
        bindListeners();
    }
}
