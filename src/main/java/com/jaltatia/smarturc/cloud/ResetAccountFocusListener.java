/*
 * Restyles the username row of ResetCloudAccountActivity when its input gains or loses focus. A
 * focused row uses the "_p" background and text_high_light for label and input; an unfocused one
 * uses the plain background and text_primary.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.R;

class ResetAccountFocusListener implements android.view.View.OnFocusChangeListener {
    final ResetCloudAccountActivity activity;

    ResetAccountFocusListener(ResetCloudAccountActivity resetcloudaccountactivity) {
        this.activity = resetcloudaccountactivity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // Both branches set all three views, so the row, label and input always share one style.
        if (hasFocus) {
            this.activity.layoutUsername.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input_p);
            this.activity.usernameLabel.setTextColor(this.activity.getResources().getColor(R.color.text_high_light));
            this.activity.usernameInput.setTextColor(this.activity.getResources().getColor(R.color.text_high_light));
            return;
        } else {
            this.activity.layoutUsername.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input);
            this.activity.usernameLabel.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
            this.activity.usernameInput.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
            return;
        }
    }
}
