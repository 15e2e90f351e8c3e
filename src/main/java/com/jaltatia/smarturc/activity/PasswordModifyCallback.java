/*
 * Receives the result of the password-change request. A transport failure shows the exception
 * message in warningText. A reply is parsed, and a nonzero error_code shows the message
 * CloudValidator maps it to. Only error_code 0 clears the stored credentials, shows a success
 * toast and opens LoginCloudAccountActivity.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.LoginCloudAccountActivity;
import com.jaltatia.smarturc.cloud.entity.CloudDefaultRsp;
import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.cloud.net.AppUtil;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.cloud.net.CloudValidator;
import com.jaltatia.smarturc.cloud.net.ResultCallback;
import com.jaltatia.smarturc.cloud.net.TextViewHelper;
import com.jaltatia.smarturc.cloud.net.ToastUtil;

/**
 * 修改密码的回调
 */
class PasswordModifyCallback implements ResultCallback {
    final CloudAccountModifyPasswordActivity activity;

    PasswordModifyCallback(CloudAccountModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(TPException exception) {
        // 修改密码失败，显示错误信息
        TextViewHelper.showErrorText(activity,
                activity.warningText, exception.getMessage());

    }

    @Override
    public void onSuccess(String content) {
        CloudDefaultRsp modifyResult = CloudJsonParser.parseDefaultRsp(content);
        // onSuccess only means a reply arrived; error_code decides whether the change took effect.
        if (modifyResult.error_code != 0) {
            // 修改密码失败，显示错误信息
            TextViewHelper.showErrorText(activity,
                    activity.warningText, CloudValidator.getErrorMessage(modifyResult.error_code));
        } else {
            // Credentials are cleared before the toast and the move to the login screen, so this
            // runs on every successful change.
            activity.settings.clearCredentials();

            ToastUtil.showInfoToast(CloudValidator
                    .getString(R.string.password_modify_success));
            AppUtil.startActivityByClass(activity,
                    LoginCloudAccountActivity.class);
        }

    }
}
