package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.view.OnActionBarClickListener;

class ACTimerEditCallback implements OnActionBarClickListener {

	final ACTimerEditActivity activity;
	
	ACTimerEditCallback(ACTimerEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightButtonClick() {
		activity.startRefresh();
	}

	@Override
	public void onLeftIconClick() {
		// Closes the edit screen at the end of a refresh only when finishOnRefreshEnd is set;
		// otherwise the end is ignored.
		if (activity.finishOnRefreshEnd) {
			activity.finishWithLeftAnim();
		}
	}
}
