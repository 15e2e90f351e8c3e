/*
 * Cancels the fail dialog and starts connecting to the selected access point again.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class SoftApSearchRetryListener implements View.OnClickListener {
    final SoftApSearchResultRunnable parent;

    SoftApSearchRetryListener(SoftApSearchResultRunnable father) {
        this.parent = father;
    }

    public void onClick(View v) {
        this.parent.activity.connectFailDialog.cancel();
        this.parent.activity.connectToAp();
    }
}
