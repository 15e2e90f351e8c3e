package com.jaltatia.smarturc.activity;

import android.view.View;

/**
 * Closes the error dialog and leaves this screen.
 */
class SoftApConnectNoticeRetryListener implements View.OnClickListener {
    final SoftApConnectActivity activity;

    SoftApConnectNoticeRetryListener(SoftApConnectActivity father) {
        this.activity = father;
    }

    public void onClick(View v) {
        this.activity.errorDialog.dismiss();
        this.activity.finishWithLeftAnim();
    }
}
