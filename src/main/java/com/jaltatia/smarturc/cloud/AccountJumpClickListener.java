/*
 * Handles a click by first moving focus to the touched view, as if by touch, then passing that
 * view to the activity's jumpAction.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

class AccountJumpClickListener implements View.OnClickListener {

    final RegisterCloudAccountActivity activity;

    AccountJumpClickListener(RegisterCloudAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 点击后对输入框获取焦点
        v.requestFocusFromTouch();
        activity.jumpAction(v);
    }
}
