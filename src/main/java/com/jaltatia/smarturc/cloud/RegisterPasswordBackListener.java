/*
 * Leaves the password step by finishing the activity, after moving focus onto the tapped button so
 * any focused input loses focus first.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

class RegisterPasswordBackListener implements View.OnClickListener {
    final RegisterCloudPasswordActivity activity;

    RegisterPasswordBackListener(RegisterCloudPasswordActivity registercloudpasswordactivity) {
        this.activity = registercloudpasswordactivity;
    }

    public void onClick(View view) {
        view.requestFocusFromTouch();
        activity.finish();
    }
}
