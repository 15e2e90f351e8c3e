/*
 * Re-checks the reset screen's username after each edit. It records whether the input is an e-mail
 * or a phone account, and enables or disables the code button, but only when no countdown is
 * running.
 */
package com.jaltatia.smarturc.cloud;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.CloudValidator;

class ResetAccountTextWatcher implements TextWatcher {
    final ResetCloudAccountActivity activity;

    ResetAccountTextWatcher(ResetCloudAccountActivity resetcloudaccountactivity) {
        this.activity = resetcloudaccountactivity;
    }

    public void afterTextChanged(Editable editable) {
        String input = editable.toString();
        // E-mail is tested first, so input that passes both checks counts as e-mail, type 0.
        if (CloudValidator.isEmailAddress(input) || CloudValidator.isPhoneNumber(input)) {
            // 0: e-mail account, 1: phone account
            if (CloudValidator.isEmailAddress(input)) {
                activity.accountType = 0;
            } else {
                activity.accountType = 1;
            }
            // While a countdown is running, for example at 57, edits neither enable the button nor
            // reset its text. Only a count of 0 lets the watcher change it.
            if (this.activity.countdownRemaining == 0) {
                this.activity.setViewEnabled(this.activity.vericodeButton, true);
                this.activity.vericodeButton.setText(R.string.vericode_get);
            }
        } else if (this.activity.countdownRemaining == 0) {
            this.activity.setViewEnabled(this.activity.vericodeButton, false);
            return;
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
