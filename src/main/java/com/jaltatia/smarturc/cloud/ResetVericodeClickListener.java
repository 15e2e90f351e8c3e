/*
 * Sends a reset-code request for the typed account and its recorded type, with
 * ResetVericodeCallback handling the reply.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.cloud.net.CloudNetworkApi;

class ResetVericodeClickListener implements View.OnClickListener {
    final ResetCloudAccountActivity activity;

    ResetVericodeClickListener(ResetCloudAccountActivity resetcloudaccountactivity) {
        this.activity = resetcloudaccountactivity;
    }

    public void onClick(View view) {
        // Disabling the button first blocks repeat taps from sending duplicate requests while the
        // reply is pending.
        activity.setViewEnabled(this.activity.vericodeButton, false);
        view.requestFocusFromTouch();
        CloudNetworkApi.getResetPasswordVeriCode(activity, true, null, this.activity.usernameInput.getText()
                .toString(), this.activity.accountType, new ResetVericodeCallback(this));
    }
}
