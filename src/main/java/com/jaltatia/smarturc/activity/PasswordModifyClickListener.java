/*
 * Validates the three password fields in a fixed order and shows only the first failing check's
 * message in warningText. The order is old password empty, old password rule, new password empty,
 * new password rule, confirmation empty, confirmation rule, then new equals confirmation.
 * submitModifyPassword runs only when all seven pass, so a single click never shows more than one
 * error.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.CloudValidator;
import com.jaltatia.smarturc.cloud.net.TextViewHelper;

class PasswordModifyClickListener implements OnClickListener {
    final CloudAccountModifyPasswordActivity activity;

    PasswordModifyClickListener(CloudAccountModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Moves focus to the clicked button from touch before the checks run.
        v.requestFocusFromTouch();
        // 判断用户是否输入了当前密码
        if (CloudValidator.isEmptyInput(activity.oldPasswordEdit)) {
            TextViewHelper.showErrorResource(activity, activity.warningText,
                    R.string.password_old_not_empty);
        }
        // 判断当前密码是否符合规则
        else if (!CloudValidator.isValidPassword(activity.oldPasswordEdit.getText().toString())) {
            TextViewHelper.showErrorResource(activity, activity.warningText,
                    R.string.password_old_not_meet_require);
        }
        // 判断用户是否输入了新密码
        else if (CloudValidator.isEmptyInput(activity.newPasswordEdit)) {
            TextViewHelper.showErrorResource(activity, activity.warningText,
                    R.string.password_new_not_empty);
        }
        // 判断新密码是否符合规则
        else if (!CloudValidator.isValidPassword(activity.newPasswordEdit.getText().toString())) {
            TextViewHelper.showErrorResource(activity, activity.warningText,
                    R.string.password_new_not_meet_require);
        }
        // 判断用户是否输入了确认密码
        else if (CloudValidator.isEmptyInput(activity.confirmPasswordEdit)) {
            TextViewHelper.showErrorResource(activity, activity.warningText,
                    R.string.password_new_again_not_empty);
        }
        // 判断确认密码是否符合规则
        else if (!CloudValidator.isValidPassword(activity.confirmPasswordEdit.getText().toString())) {
            TextViewHelper.showErrorResource(activity, activity.warningText,
                    R.string.password_new_again_not_meet_require);
        }
        // 判断第一次与第二次输入的新密码是否一致
        else if (!activity.newPasswordEdit.getText().toString()
                .equals(activity.confirmPasswordEdit.getText().toString())) {
            // The match test is an exact String.equals, so it is case-sensitive, e.g. "Abc123" and
            // "abc123" both pass the rule checks but fail here.
            TextViewHelper.showErrorResource(activity, activity.warningText,
                    R.string.password_not_match);
        }
        else {
            // Reached only after all seven checks pass; the request result arrives later through
            // PasswordModifyCallback.
            activity.submitModifyPassword();
        }
    }
}
