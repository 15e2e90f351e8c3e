/*
 * Handles the reply to the reset verification-code check sent by ResetNextListener. Failures and
 * nonzero error codes are written to the reset screen's warning line through TextViewHelper.
 * error_code 0 opens ResetCloudPasswordActivity, passing the account name, code and account type
 * under "cloudUserName", "veriCode" and "accountType".
 */
package com.jaltatia.smarturc.cloud;

import android.content.Intent;

import com.jaltatia.smarturc.cloud.entity.CloudDefaultRsp;
import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.cloud.net.CloudValidator;
import com.jaltatia.smarturc.cloud.net.ResultCallback;
import com.jaltatia.smarturc.cloud.net.TextViewHelper;

class ResetAccountCallback implements ResultCallback {
    final ResetNextListener listener;

    ResetAccountCallback(ResetNextListener resetnextlistener) {
        this.listener = resetnextlistener;
    }

    public void onFailure(TPException tpexception) {
        TextViewHelper.showErrorText(listener.activity, listener.activity.warningText,
                tpexception.getMessage());
    }

    public void onSuccess(String response) {
        CloudDefaultRsp clouddefaultrsp = CloudJsonParser.parseDefaultRsp(response);
        if (clouddefaultrsp.error_code == 0) {
            Intent intent = new Intent(this.listener.activity, ResetCloudPasswordActivity.class);
            // The values are read from the inputs when the reply arrives, so text edited after the
            // request was sent is what gets passed on.
            intent.putExtra("cloudUserName", this.listener.activity.usernameInput.getText().toString());
            intent.putExtra("veriCode", this.listener.activity.vericodeInput.getText().toString());
            intent.putExtra("accountType", this.listener.activity.accountType);
            this.listener.activity.startActivity(intent);
            return;
        }
        TextViewHelper.showErrorText(this.listener.activity, this.listener.activity.warningText,
                CloudValidator.getErrorMessage(clouddefaultrsp.error_code));
    }
}
