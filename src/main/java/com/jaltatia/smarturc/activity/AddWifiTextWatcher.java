/*
 * Watches the name and password fields of SoftApAddWifiActivity. After each edit it asks the
 * activity to recompute its confirm button; the other two hooks do nothing.
 */
package com.jaltatia.smarturc.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 名称和密码输入框内容监听：刷新连接按钮状态
 */
class AddWifiTextWatcher implements TextWatcher {
    final SoftApAddWifiActivity activity;

    AddWifiTextWatcher(SoftApAddWifiActivity activity) {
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
        // By the time afterTextChanged runs, the field holds its new text, so updateConfirmState
        // sees the final contents.
        activity.updateConfirmState();
    }
}
