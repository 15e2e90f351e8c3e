package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.view.OnActionBarClickListener;

class ACTimerEditCallback implements OnActionBarClickListener {

	final ACTimerEditActivity activity;
	
	ACTimerEditCallback(ACTimerEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightButtonClick() {
		activity.requestSave();
	}

	@Override
	public void onLeftIconClick() {
		// Closes the edit screen on the back icon only when finishOnBackIcon is set;
		// otherwise the click is ignored.
		if (activity.finishOnBackIcon) {
			activity.finishWithLeftAnim();
		}
	}
}
