/*
 * Confirm-button handler for the disconnect dialog. It closes the dialog and starts
 * SoftApSearchActivity, reaching the activity and its context through the runnable's listener.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.view.View;

import com.jaltatia.smarturc.widget.AppDialog;

class SoftApAddWifiDialogListener implements View.OnClickListener {
    final AppDialog dialog;
    final SoftApAddWifiDisconnectRunnable parent;

    SoftApAddWifiDialogListener(SoftApAddWifiDisconnectRunnable father, AppDialog dialog) {
        this.parent = father;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        this.parent.listener.activity.startActivity(new Intent(this.parent.listener.activity.context, SoftApSearchActivity.class));
    }
}
