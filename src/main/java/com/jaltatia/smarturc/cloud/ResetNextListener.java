/*
 * Validates the reset screen's inputs and asks the server to check the verification code, showing
 * the vericode_checking message. ResetAccountCallback handles the reply.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.CloudNetworkApi;
import com.jaltatia.smarturc.cloud.net.CloudValidator;
import com.jaltatia.smarturc.cloud.net.ToastUtil;

class ResetNextListener implements android.view.View.OnClickListener {
    final ResetCloudAccountActivity activity;

    ResetNextListener(ResetCloudAccountActivity resetcloudaccountactivity) {
        this.activity = resetcloudaccountactivity;
    }

    public void onClick(View view) {
        view.requestFocusFromTouch();
        // Checks run in order and the first failure stops the click, so with both fields empty
        // only user_not_empty is shown.
        if (CloudValidator.isEmptyInput(this.activity.usernameInput)) {
            ToastUtil.showErrorToast(R.string.user_not_empty);
            return;
        }
        if (CloudValidator.isEmptyInput(this.activity.vericodeInput)) {
            ToastUtil.showErrorToast(R.string.vericode_not_empty);
            return;
        }
        // The account must pass either the phone check or the e-mail check to continue.
        if (!CloudValidator.isPhoneInput(this.activity.usernameInput) && !CloudValidator.isEmailInput(this.activity.usernameInput)) {
            ToastUtil.showErrorToast(R.string.user_input_notice);
            return;
        }
        CloudNetworkApi.checkResetPasswordVeriCode(this.activity, true,
                CloudValidator.getString(R.string.vericode_checking),
                this.activity.usernameInput.getText().toString(),
                this.activity.vericodeInput.getText().toString(), new ResetAccountCallback(this));
    }
}
