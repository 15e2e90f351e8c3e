/*
 * Switches the password row between highlighted and normal styling as the field gains or loses
 * focus. It checks the minimum length only when focus leaves the field, so the user is not warned
 * about length while still typing.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.R;

/**
 * 密码输入框焦点变化监听器
 */
class PasswordFocusChangeListener implements View.OnFocusChangeListener {

    final RegisterCloudPasswordActivity activity;

    PasswordFocusChangeListener(RegisterCloudPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (!hasFocus) {
            activity.layoutPassword.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input);
            activity.passwordLabel.setTextColor(
                    activity.getResources().getColor(R.color.text_primary));
            activity.passwordInput.setTextColor(
                    activity.getResources().getColor(R.color.text_primary));

            // Fewer than 6 characters shows the length error; for example, leaving the field with
            // 5 characters warns. With 6 or more characters any warning is cleared, including a
            // strength notice shown while typing.
            if (activity.passwordInput.getText().toString().length() < 6) {
                activity.showWarning(R.string.password_cloud_err_length);
            } else {
                activity.clearWarning();
            }
        } else {
            activity.layoutPassword.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input_p);
            activity.passwordLabel.setTextColor(
                    activity.getResources().getColor(R.color.text_high_light));
            activity.passwordInput.setTextColor(
                    activity.getResources().getColor(R.color.text_high_light));
        }
    }
}
