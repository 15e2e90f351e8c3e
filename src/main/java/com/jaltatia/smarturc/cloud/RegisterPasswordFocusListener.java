package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.R;

/**
 * Highlights the code row while it has focus and restores it otherwise.
 */
class RegisterPasswordFocusListener implements View.OnFocusChangeListener {

	final RegisterCloudAccountActivity activity;

	RegisterPasswordFocusListener(final RegisterCloudAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			activity.codeContainer.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input_p);
			activity.codeLabel.setTextColor(activity.getResources().getColor(
					R.color.text_high_light));
			activity.codeInput.setTextColor(activity.getResources().getColor(
					R.color.text_high_light));
		} else {
			activity.codeContainer.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input);
			activity.codeLabel.setTextColor(activity.getResources()
					.getColor(R.color.text_primary));
			activity.codeInput.setTextColor(activity.getResources()
					.getColor(R.color.text_primary));
		}
	}

}
