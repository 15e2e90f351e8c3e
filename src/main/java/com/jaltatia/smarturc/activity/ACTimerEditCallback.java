package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.view.RefreshStateListener;

class ACTimerEditCallback implements RefreshStateListener {

	final ACTimerEditActivity activity;
	
	ACTimerEditCallback(ACTimerEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshStart() {
		activity.startRefresh();
	}

	@Override
	public void onRefreshEnd() {
		// Closes the edit screen at the end of a refresh only when finishOnRefreshEnd is set;
		// otherwise the end is ignored.
		if (activity.finishOnRefreshEnd) {
			activity.finishWithLeftAnim();
		}
	}
}
