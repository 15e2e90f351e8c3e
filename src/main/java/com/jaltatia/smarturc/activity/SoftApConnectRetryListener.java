/*
 * Closes the bind-fail dialog and sets state 3, the same state a sync start sets.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class SoftApConnectRetryListener implements View.OnClickListener {
    final SoftApConnectActivity activity;

    SoftApConnectRetryListener(SoftApConnectActivity father) {
        this.activity = father;
    }

    public void onClick(View v) {
        this.activity.bindFailDialog.dismiss();
        this.activity.setState(3);
    }
}
