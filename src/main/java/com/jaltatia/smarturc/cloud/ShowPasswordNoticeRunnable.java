/*
 * Shows a password notice: it puts the given string resource on the warning text, colours it blue
 * and makes it visible. HidePasswordNoticeRunnable undoes this.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.R;

/**
 * 显示密码提示文字
 */
class ShowPasswordNoticeRunnable implements Runnable {

    final RegisterCloudPasswordActivity activity;
    /**
     * A string resource id, resolved by setText when the runnable runs.
     */
    final int messageResId;

    ShowPasswordNoticeRunnable(RegisterCloudPasswordActivity activity, int messageResId) {
        this.activity = activity;
        this.messageResId = messageResId;
    }

    @Override
    public void run() {
        activity.warningText.setText(messageResId);
        activity.warningText.setTextColor(
                activity.getResources().getColor(R.color.button_blue));
        activity.warningText.setVisibility(View.VISIBLE);
    }
}
