/*
 * Text watcher for ManageUrcActivity's name field that re-evaluates the dialog's right button
 * after every edit; the other two callbacks are empty.
 */
package com.jaltatia.smarturc.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 名称输入框内容监听：名称去掉首尾空格后为空时禁用确认按钮
 */
class ManageUrcNameWatcher implements TextWatcher {
    final ManageUrcActivity activity;

    ManageUrcNameWatcher(ManageUrcActivity activity) {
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
        // Example: "  " trims to length 0 and disables the button, while " TV " enables it.
        activity.dialog.getRightButton().setEnabled(s.toString().trim().length() > 0);
    }
}
