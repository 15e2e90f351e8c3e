/*
 * Carries a view and a flag into runOnUiThread so ResetCloudAccountActivity.setViewEnabled applies
 * setEnabled on the UI thread.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

class ResetEnableRunnable implements Runnable {
    final ResetCloudAccountActivity activity;
    final View view;
    final boolean enabled;

    ResetEnableRunnable(ResetCloudAccountActivity resetcloudaccountactivity, View view, boolean enabled) {
        this.activity = resetcloudaccountactivity;
        this.view = view;
        this.enabled = enabled;
    }

    public void run() {
        view.setEnabled(enabled);
    }
}
