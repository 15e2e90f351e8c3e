/*
 * Rates the password again after every edit. Input shorter than 6 characters clears the notice.
 * Input of 6 or more characters is first checked for allowed content, then rated by
 * CloudValidator, and the notice for that rating is shown.
 */
package com.jaltatia.smarturc.cloud;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.CloudValidator;

/**
 * 密码输入框内容监听器
 */
class PasswordTextWatcher implements TextWatcher {

    final RegisterCloudPasswordActivity activity;

    PasswordTextWatcher(RegisterCloudPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // ignore
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Below 6 characters no length error appears while typing; that check runs in
        // PasswordFocusChangeListener when focus leaves the field.
        if (s.length() < 6) {
            activity.clearWarning();
        } else {
            if (!CloudValidator.isValidPassword(
                    activity.passwordInput.getText().toString())) { // 用户输入非法
                activity.showWarning(R.string.password_input_notice);
            } else {
                // The values 6 and 10 are passed as they are to checkPasswordStrength. A result
                // other than the three known levels leaves the current notice unchanged.
                int strength = CloudValidator.checkPasswordStrength(s.toString(), 6, 10);

                if (strength == CloudValidator.LEVEL_WEAK) {
                    activity.showWarning(R.string.password_err_weak);
                } else if (strength == CloudValidator.LEVEL_MEDIUM) {
                    activity.showWarning(R.string.password_err_middle);
                } else if (strength == CloudValidator.LEVEL_STRONG) {
                    activity.showWarning(R.string.password_err_strong);
                }
            }
        }
    }
}
