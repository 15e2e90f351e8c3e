/*
 * Leaves the reset account step through onBackPressed, after moving focus onto the tapped view so
 * a focused input loses focus first.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

class ResetBackListener implements android.view.View.OnClickListener {
    final ResetCloudAccountActivity activity;

    ResetBackListener(ResetCloudAccountActivity resetcloudaccountactivity) {
        this.activity = resetcloudaccountactivity;
    }

    public void onClick(View view) {
        view.requestFocusFromTouch();
        activity.onBackPressed();
    }
}
