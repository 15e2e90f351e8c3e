/*
 * Switches the register screen's username field between highlighted and normal background and text
 * colors as it gains and loses focus. Unlike the login listener, it runs no validation and never
 * touches the warning text.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.R;

class RegisterUserFocusListener implements View.OnFocusChangeListener {

	final RegisterCloudAccountActivity activity;

	RegisterUserFocusListener(final RegisterCloudAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			activity.layoutUsername.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input_p);
			activity.usernameLabel.setTextColor(activity.getResources().getColor(
					R.color.text_high_light));
			activity.usernameInput.setTextColor(activity.getResources().getColor(
					R.color.text_high_light));
		} else {
			// These are the same unfocused drawable and colors that the login and reset screens
			// use.
			activity.layoutUsername.setBackgroundResource(R.drawable.tp_shape_bg_cloud_input);
			activity.usernameLabel.setTextColor(activity.getResources()
					.getColor(R.color.text_primary));
			activity.usernameInput.setTextColor(activity.getResources()
					.getColor(R.color.text_primary));
		}
	}

}
