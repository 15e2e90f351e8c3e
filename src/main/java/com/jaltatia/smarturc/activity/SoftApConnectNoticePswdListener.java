/*
 * Click listener for SoftApConnectActivity's error dialog: it dismisses errorDialog first and then
 * leaves through finishWithLeftAnim.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

/**
 * Closes the error dialog and leaves this screen.
 */
class SoftApConnectNoticePswdListener implements View.OnClickListener {
    final SoftApConnectActivity activity;

    SoftApConnectNoticePswdListener(SoftApConnectActivity father) {
        this.activity = father;
    }

    public void onClick(View v) {
        this.activity.errorDialog.dismiss();
        this.activity.finishWithLeftAnim();
    }
}
