/*
 * Closes the activity's bind-fail dialog and opens SoftApSearchActivity to look for devices again.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.view.View;

class SoftApConnectSearchNowListener implements View.OnClickListener {
    final SoftApConnectActivity activity;

    SoftApConnectSearchNowListener(SoftApConnectActivity father) {
        this.activity = father;
    }

    public void onClick(View v) {
        this.activity.bindFailDialog.dismiss();
        this.activity.startActivity(new Intent(this.activity.context, SoftApSearchActivity.class));
    }
}
