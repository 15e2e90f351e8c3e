/*
 * Text watcher on the field of EditButtonActivity's rename dialog. Only afterTextChanged acts.
 */
package com.jaltatia.smarturc.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rename dialog watcher of EditButtonActivity: the confirm button is enabled only while the name
 * has non-whitespace text.
 */
class ButtonNameWatcher implements TextWatcher {
    final EditButtonActivity activity;

    ButtonNameWatcher(EditButtonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // trim makes a name of only spaces count as empty: "  " disables the button, while " a "
        // enables it.
        activity.dialog.getRightButton().setEnabled(!s.toString().trim().isEmpty());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
