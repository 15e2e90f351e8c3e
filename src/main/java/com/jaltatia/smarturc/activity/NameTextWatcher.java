/*
 * Text watcher that sets the state of CompleteAddActivity's completeButton from the full text
 * after each edit; the before and during callbacks do nothing.
 */
package com.jaltatia.smarturc.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Name input watcher of CompleteAddActivity: the complete button is enabled only while the name
 * has non-whitespace text.
 */
class NameTextWatcher implements TextWatcher {
    final CompleteAddActivity activity;

    NameTextWatcher(CompleteAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole text is re-checked each time, so typing, deleting and pasting all give the
        // same result, and a lone tab disables the button.
        activity.completeButton.setEnabled(!s.toString().trim().isEmpty());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
