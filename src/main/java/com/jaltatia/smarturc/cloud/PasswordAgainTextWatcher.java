/*
 * Text watcher for the confirm-password field of RegisterCloudPasswordActivity that, after each
 * edit, compares the field with passwordInput and then shows or clears the mismatch warning.
 */
package com.jaltatia.smarturc.cloud;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltatia.smarturc.R;

/**
 * 确认密码输入框内容监听器：与密码一致时清除提示，否则提示两次密码不一致
 */
class PasswordAgainTextWatcher implements TextWatcher {

    final RegisterCloudPasswordActivity activity;

    PasswordAgainTextWatcher(RegisterCloudPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The comparison is exact, with no trimming: "abc " does not match "abc", and two empty
        // fields match.
        if (activity.passwordInput.getText().toString().equals(s.toString())) {
            activity.clearWarning();
        } else {
            activity.showWarning(R.string.password_not_match);
        }
    }
}
