/*
 * Action bar listener for CloudRegistrationProtocolActivity: the left icon closes the screen with
 * finish, and the right button does nothing.
 */
package com.jaltatia.smarturc.cloud;

import com.jaltatia.smarturc.view.OnActionBarClickListener;

/**
 * Closes the protocol activity on a click of the left icon; the right button is ignored.
 */
class CloudRegistrationActionBarListener implements OnActionBarClickListener {

	final CloudRegistrationProtocolActivity activity;

	CloudRegistrationActionBarListener(final CloudRegistrationProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightButtonClick() {
	}

	@Override
	public void onLeftIconClick() {
		// A plain finish, with no custom transition.
		activity.finish();
	}

}
