/*
 * Switches the reset screen's confirm-password field between highlighted and normal styling as
 * focus changes. It does not compare the two passwords; ResetPasswordClickListener does that on
 * submit.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.R;

class ResetConfirmFocusListener implements View.OnFocusChangeListener {

	final ResetCloudPasswordActivity activity;

	ResetConfirmFocusListener(final ResetCloudPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		if (!hasFocus) {
			// Background, label and input colors change together, so the three always show the
			// same state.
			activity.layoutPasswordAgain.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input);
			activity.passwordAgainLabel.setTextColor(activity.getResources().getColor(
					R.color.text_primary));
			activity.passwordAgainInput.setTextColor(activity.getResources().getColor(
					R.color.text_primary));
		} else {
			activity.layoutPasswordAgain.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input_p);
			activity.passwordAgainLabel.setTextColor(activity.getResources().getColor(
					R.color.text_high_light));
			activity.passwordAgainInput.setTextColor(activity.getResources().getColor(
					R.color.text_high_light));
		}
	}

}
