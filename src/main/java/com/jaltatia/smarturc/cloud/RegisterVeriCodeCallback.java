/*
 * Handles the server's reply to the registration code request. A failure or a non-zero error code
 * is shown on the activity's warning text. Success opens the password screen and passes it the
 * entered account details.
 */
package com.jaltatia.smarturc.cloud;

import android.content.Intent;

import com.jaltatia.smarturc.cloud.entity.CloudDefaultRsp;
import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.cloud.net.CloudValidator;
import com.jaltatia.smarturc.cloud.net.ResultCallback;
import com.jaltatia.smarturc.cloud.net.TextViewHelper;
import com.jaltatia.smarturc.util.FileLogger;

class RegisterVeriCodeCallback implements ResultCallback {

    final RegisterClickListener owner;

    RegisterVeriCodeCallback(RegisterClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(TPException e) {
        TextViewHelper.showErrorText(owner.activity, owner.activity.warningText, e.getMessage());
    }

    @Override
    public void onSuccess(String json) {
        // 解析json
        CloudDefaultRsp cloudDefaultRsp = CloudJsonParser.parseDefaultRsp(json);
        // Any non-zero error_code stops here and shows CloudValidator's message for that code;
        // only 0 goes on to the next screen.
        if (cloudDefaultRsp.error_code != 0) {
            TextViewHelper.showErrorText(owner.activity, owner.activity.warningText,
                    CloudValidator.getErrorMessage(cloudDefaultRsp.error_code));
            return;
        }

        FileLogger.logInfo("Register", "complete");
        // The username and code are read from the input fields when the reply arrives, not when
        // the request was sent. The extra keys must match the ones the password screen reads back.
        Intent intent = new Intent(owner.activity, RegisterCloudPasswordActivity.class);
        intent.putExtra("cloudUserName", owner.activity.usernameInput.getText().toString());
        intent.putExtra("veriCode", owner.activity.vericodeInput.getText().toString());
        intent.putExtra("accountType", owner.activity.accountType);
        owner.activity.startActivity(intent);
    }
}
