/*
 * Validates the two password fields of RegisterCloudPasswordActivity and, if they pass, sends the
 * registration request with the values carried over from the first step, leaving
 * RegisterAccountCallback to handle the reply.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.CloudNetworkApi;
import com.jaltatia.smarturc.cloud.net.CloudValidator;

class RegisterPasswordNextListener implements android.view.View.OnClickListener {
    final RegisterCloudPasswordActivity activity;


    RegisterPasswordNextListener(RegisterCloudPasswordActivity registercloudpasswordactivity) {
        this.activity = registercloudpasswordactivity;
    }

    public void onClick(View view) {
        view.requestFocusFromTouch();
        // Checks run in order: a mismatch such as "abc123" against "abc124" stops here before the
        // password rules are tested. onClick runs on the UI thread, so the text can be set
        // directly.
        if (!activity.passwordInput.getText().toString().equals(activity.passwordAgainInput.getText().toString())) {
            activity.warningText.setText(R.string.password_not_match);
            return;
        }
        if (!CloudValidator.isValidPassword(activity.passwordInput.getText().toString())) {
            activity.showWarning(R.string.password_input_notice);
            return;
        }
        // The keys must match those put by the previous step. A missing string gives null, and a
        // missing int gives 0.
        String cloudUserName = activity.extras.getString("cloudUserName");
        String veriCode = activity.extras.getString("veriCode");
        int accountType = activity.extras.getInt("accountType");
        CloudNetworkApi.register(activity, true, CloudValidator.getString(R.string.cloud_account_manage_register_doing),
                cloudUserName, activity.passwordInput.getText().toString(), veriCode, accountType,
                new RegisterAccountCallback(this));
    }
}
