/*
 * Restyles the second password row of RegisterCloudPasswordActivity on focus changes, switching
 * the row background and the colour of the label and input between the focused and normal styles.
 * It reads the activity's package-private view fields, which initViews must set before focus
 * events arrive.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.R;

class PasswordAgainFocusListener implements android.view.View.OnFocusChangeListener {
    final RegisterCloudPasswordActivity activity;

    PasswordAgainFocusListener(RegisterCloudPasswordActivity registercloudpasswordactivity) {
        this.activity = registercloudpasswordactivity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is false when focus is lost. The "_p" background and the text_high_light colour are
        // the focused style.
        if (!hasFocus) {
            this.activity.layoutPasswordAgain.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input);
            this.activity.passwordAgainLabel.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
            this.activity.passwordAgainInput.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
            return;
        }
        // Reached only when the view gains focus; label and input change together with the row
        // background.
        this.activity.layoutPasswordAgain.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input_p);
        this.activity.passwordAgainLabel.setTextColor(this.activity.getResources().getColor(R.color.text_high_light));
        this.activity.passwordAgainInput.setTextColor(this.activity.getResources().getColor(R.color.text_high_light));
    }
}
