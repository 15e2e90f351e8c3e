/*
 * Handles the reply to the registration request sent by RegisterPasswordNextListener. A request
 * failure shows the exception message in a warning toast. error_code 0 shows a success toast and
 * opens the login screen, and any other code becomes a warning via CloudValidator.getErrorMessage.
 */
package com.jaltatia.smarturc.cloud;

import android.content.Intent;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.entity.CloudDefaultRsp;
import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.cloud.net.CloudValidator;
import com.jaltatia.smarturc.cloud.net.ResultCallback;
import com.jaltatia.smarturc.cloud.net.ToastUtil;

class RegisterAccountCallback implements ResultCallback {
    final RegisterPasswordNextListener listener;

    RegisterAccountCallback(RegisterPasswordNextListener registerpasswordnextlistener) {
        this.listener = registerpasswordnextlistener;
    }

    public void onFailure(TPException tpexception) {
        ToastUtil.showWarningToast(tpexception.getMessage());
    }

    public void onSuccess(String response) {
        CloudDefaultRsp clouddefaultrsp = CloudJsonParser.parseDefaultRsp(response);
        if (clouddefaultrsp.error_code == 0) {
            ToastUtil.showInfoToast(R.string.cloud_account_manage_register_did_success);

            Intent intent = new Intent(this.listener.activity, LoginCloudAccountActivity.class);
            // With CLEAR_TOP, an existing LoginCloudAccountActivity in the task is reused and the
            // registration screens above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.listener.activity.startActivity(intent);

            return;
        }

        ToastUtil.showWarningToast(CloudValidator.getErrorMessage(clouddefaultrsp.error_code));
    }
}
