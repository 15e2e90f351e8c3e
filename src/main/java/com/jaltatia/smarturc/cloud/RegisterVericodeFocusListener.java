/*
 * Focus listener for the verification code field of RegisterCloudAccountActivity that swaps the
 * row background, label color and input text color between a highlighted style and a normal one.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.R;

/**
 * Highlights the code row while it has focus and restores it otherwise.
 */
class RegisterVericodeFocusListener implements View.OnFocusChangeListener {

	final RegisterCloudAccountActivity activity;

	RegisterVericodeFocusListener(final RegisterCloudAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		// Both branches set all three properties, so the style always matches the current focus,
		// whatever it was before.
		if (hasFocus) {
			activity.layoutVericode.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input_p);
			activity.vericodeLabel.setTextColor(activity.getResources().getColor(
					R.color.text_high_light));
			activity.vericodeInput.setTextColor(activity.getResources().getColor(
					R.color.text_high_light));
		} else {
			activity.layoutVericode.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input);
			activity.vericodeLabel.setTextColor(activity.getResources()
					.getColor(R.color.text_primary));
			activity.vericodeInput.setTextColor(activity.getResources()
					.getColor(R.color.text_primary));
		}
	}

}
