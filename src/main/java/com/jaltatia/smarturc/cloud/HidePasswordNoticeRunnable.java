/*
 * Hides the password warning text; INVISIBLE keeps its layout space, so the views around it don't
 * shift.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

class HidePasswordNoticeRunnable implements Runnable {

    final RegisterCloudPasswordActivity activity;

    HidePasswordNoticeRunnable(RegisterCloudPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.warningText.setVisibility(View.INVISIBLE);
    }
}
