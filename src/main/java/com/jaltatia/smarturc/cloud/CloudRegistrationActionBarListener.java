package com.jaltatia.smarturc.cloud;

import com.jaltatia.smarturc.view.RefreshStateListener;

/**
 * Closes the protocol activity once the refresh ends; the start is ignored.
 */
class CloudRegistrationActionBarListener implements RefreshStateListener {

	final CloudRegistrationProtocolActivity activity;

	CloudRegistrationActionBarListener(final CloudRegistrationProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshStart() {
	}

	@Override
	public void onRefreshEnd() {
		activity.finish();
	}

}
