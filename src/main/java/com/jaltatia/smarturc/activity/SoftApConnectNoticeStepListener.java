/*
 * Closes the error dialog and sets the activity back to state 1.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class SoftApConnectNoticeStepListener implements View.OnClickListener {
    final SoftApConnectActivity activity;

    SoftApConnectNoticeStepListener(SoftApConnectActivity father) {
        this.activity = father;
    }

    public void onClick(View v) {
        this.activity.errorDialog.dismiss();
        this.activity.setState(1);
    }
}
