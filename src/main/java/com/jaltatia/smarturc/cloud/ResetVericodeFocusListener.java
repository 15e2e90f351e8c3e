/*
 * Restyles the verification-code row of ResetCloudAccountActivity on focus changes. A focused row
 * uses the "_p" background and text_high_light for label and input; an unfocused one returns to
 * the plain background and text_primary.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.R;

class ResetVericodeFocusListener implements android.view.View.OnFocusChangeListener {
    final ResetCloudAccountActivity activity;


    ResetVericodeFocusListener(ResetCloudAccountActivity resetcloudaccountactivity) {
        this.activity = resetcloudaccountactivity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // Both branches set all three views, so the row, label and input never mix styles.
        if (hasFocus) {
            this.activity.layoutVericode.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input_p);
            this.activity.vericodeLabel.setTextColor(this.activity.getResources().getColor(R.color.text_high_light));
            this.activity.vericodeInput.setTextColor(this.activity.getResources().getColor(R.color.text_high_light));
            return;
        } else {
            this.activity.layoutVericode.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input);
            this.activity.vericodeLabel.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
            this.activity.vericodeInput.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
            return;
        }
    }
}
