/*
 * Drives the countdown on the verification-code button from the handler side. Each message either
 * shows the seconds still left and schedules another one-second tick on the cached pool, or, at
 * zero, restores the button's normal label.
 */
package com.jaltatia.smarturc.cloud;

import android.os.Handler;
import android.os.Message;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.CloudValidator;
import com.jaltatia.smarturc.cloud.net.ExecutorHolder;

class CountdownHandlerCallback implements Handler.Callback {

    final RegisterCloudAccountActivity activity;

    CountdownHandlerCallback(RegisterCloudAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // countdownRemaining has already been lowered by CountdownRunnable, so a count of 60
        // becomes 59 before this branch shows 59.
        if (activity.countdownRemaining > 0) {
            activity.vericodeButton.setText(
                    String.format(
                            CloudValidator.getString(R.string.vericode_wait_for_time),
                            activity.countdownRemaining));
            // Each tick queues the same runnable again, so the chain stops only when the count
            // reaches 0.
            ExecutorHolder.getCachedPool().execute(activity.countdownRunnable);
        } else {
            // 复原文案
            if (CloudValidator.isEmailInput(activity.usernameInput)
                    || CloudValidator.isPhoneInput(activity.usernameInput)) {
                activity.vericodeButton.setEnabled(true);
            }
            // The button is re-enabled only if the username field still holds an email or a phone
            // number; otherwise it keeps the default label but stays disabled.
            activity.vericodeButton.setText(R.string.vericode_name);
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
}
