/*
 * Confirm button of the disconnect dialog. It closes the dialog, then opens SoftApSearchActivity
 * so the user can connect again. The current activity is not finished here.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.view.View;

import com.jaltatia.smarturc.widget.AppDialog;

class DisconnectDialogClickListener implements View.OnClickListener {

    final AppDialog dialog;
    final ShowDisconnectDialogTask task;

    DisconnectDialogClickListener(ShowDisconnectDialogTask task, AppDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        task.owner.activity.startActivity(new Intent(task.owner.activity.context, SoftApSearchActivity.class));
    }

}
