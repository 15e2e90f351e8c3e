/*
 * Text watcher that forwards each name edit to SoftApRenameActivity.updateNameState, which decides
 * the confirm button's state; this class holds no rule of its own.
 */
package com.jaltatia.smarturc.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 名称输入框内容监听：刷新确认按钮状态
 */
class RenameTextWatcher implements TextWatcher {
    final SoftApRenameActivity activity;

    RenameTextWatcher(SoftApRenameActivity activity) {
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
        // Called after the change is applied, so the activity reads the updated name.
        activity.updateNameState();
    }
}
