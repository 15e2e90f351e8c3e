/*
 * Cancels the activity's connect-fail dialog when its cancel button is clicked.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class SoftApSearchCancelListener implements View.OnClickListener {
    final SoftApSearchResultRunnable parent;

    SoftApSearchCancelListener(SoftApSearchResultRunnable father) {
        this.parent = father;
    }

    public void onClick(View v) {
        this.parent.activity.connectFailDialog.cancel();
    }
}
