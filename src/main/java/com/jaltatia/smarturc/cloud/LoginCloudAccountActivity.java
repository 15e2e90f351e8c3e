/*
 * Login screen for the cloud account. It looks up the username and password rows and attaches
 * focus listeners, text watchers and a login click listener to them, each built with this
 * activity. On creation it fills the username from SettingsPreferences, reads the "jumptomain"
 * extra, calls clearUrcs on UrcManager and calls reset on JNIService. Public jump methods open the
 * registration and password-reset screens.
 */
package com.jaltatia.smarturc.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.config.SettingsPreferences;
import com.jaltatia.smarturc.manager.UrcManager;
import com.jaltatia.smarturc.transferservice.JNIService;

public class LoginCloudAccountActivity extends Activity {
    View layoutUsername;
    TextView usernameLabel;
    EditText usernameInput;
    View layoutPassword;
    TextView passwordLabel;
    EditText passwordInput;
    TextView warningText;
    SettingsPreferences accountStore;
    boolean jumpToMain;
    private Button loginButton;
    private Handler handler = new LoginMessageHandler(this);

    private void initViews() {
        layoutUsername = findViewById(R.id.layout_login_cloud_account_username);
        usernameLabel = (TextView) findViewById(R.id.tv_login_cloud_account_username);
        usernameInput = (EditText) findViewById(R.id.et_login_cloud_account);
        layoutPassword = findViewById(R.id.layout_login_cloud_account_password);
        passwordLabel = (TextView) findViewById(R.id.tv_login_cloud_account_password);
        passwordInput = (EditText) findViewById(R.id.et_login_cloud_account_password);
        loginButton = (Button) findViewById(R.id.btn_login_cloud_account_confirm);
        warningText = (TextView) findViewById(R.id.tv_login_cloud_account_warning);
    }

    /**
     * Posts HideLoginNoticeRunnable through runOnUiThread, so callers on a background thread, such
     * as a network callback, still have the view change applied on the UI thread.
     */
    final void refreshView() {
        runOnUiThread(new HideLoginNoticeRunnable(this));
    }

    private void bindListeners() {
        usernameInput.setOnFocusChangeListener(new LoginUserFocusListener(this));
        usernameInput.addTextChangedListener(new LoginUserTextWatcher(this));
        passwordInput.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
        passwordInput.addTextChangedListener(new LoginPasswordTextWatcher(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
    }

    /**
     * The public void (View) shape is the one a layout's android:onClick attribute requires, and
     * jumpResetPassword below follows the same form.
     */
    public void jumpRegisterCloudAccount(View view) {
        startActivity(new Intent(this, RegisterCloudAccountActivity.class));
    }

    public void jumpResetPassword(View view) {
        startActivity(new Intent(this, ResetCloudAccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_cloud_account);
        // Views must be looked up before bindListeners attaches to them and before usernameInput
        // is filled, or both would dereference null.
        initViews();
        bindListeners();
        accountStore = new SettingsPreferences(this);
        // Prefills the username field with the account name held in SettingsPreferences.
        usernameInput.setText(this.accountStore.getUserAccount());
        // When the intent carries no "jumptomain" extra, the flag defaults to true.
        this.jumpToMain = getIntent().getBooleanExtra("jumptomain", true);
        // Both singletons are fetched with the application context, so they do not hold a
        // reference to this activity.
        UrcManager.getInstance(getApplicationContext()).clearUrcs();
        JNIService.getInstance(getApplicationContext()).reset();
    }
}
