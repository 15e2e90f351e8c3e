/*
 * Closes the error dialog and opens SoftApSearchActivity. The current activity is not finished.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.view.View;

class SoftApConnectNoticeSearchListener implements View.OnClickListener {
    final SoftApConnectActivity activity;

    SoftApConnectNoticeSearchListener(SoftApConnectActivity father) {
        this.activity = father;
    }

    public void onClick(View v) {
        this.activity.errorDialog.dismiss();
        this.activity.startActivity(new Intent(this.activity.context, SoftApSearchActivity.class));
    }
}
