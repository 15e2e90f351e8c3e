/*
 * Closes the dialog passed in at construction and then starts SoftApSearchActivity. The current
 * activity stays open.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.view.View;

import com.jaltatia.smarturc.widget.AppDialog;

class SoftApConnectSearchListener implements View.OnClickListener {
    final SoftApConnectActivity activity;
    final AppDialog dialog;

    SoftApConnectSearchListener(SoftApConnectActivity father, AppDialog dialog) {
        this.activity = father;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.startActivity(new Intent(this.activity.context, SoftApSearchActivity.class));
    }
}
