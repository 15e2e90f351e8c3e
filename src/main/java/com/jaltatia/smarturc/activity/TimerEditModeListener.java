package com.jaltatia.smarturc.activity;

import android.view.View;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.view.OnActionBarClickListener;

class TimerEditModeListener implements OnActionBarClickListener {
	final ACTimerActivity activity;

	TimerEditModeListener(final ACTimerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLeftIconClick() {
		// The back icon closes the screen while the back key is enabled.
		if (activity.backKeyEnabled) {
			activity.finishWithLeftAnim();
		}
	}

	@Override
	public void onRightButtonClick() {
		// Each click flips edit mode, so clicks and intended states must alternate.
		activity.isEditMode = !activity.isEditMode;
		activity.adapter.notifyDataSetChanged();
		activity.actionBar.setRightTitle(activity.isEditMode ? R.string.actionbar_done : R.string.actionbar_edit);
		activity.footerView.setVisibility(activity.isEditMode ? View.GONE : View.VISIBLE);
		// In edit mode the footer is GONE (8) and shifted up by its own height; otherwise it is
		// VISIBLE (0) with no top padding.
		activity.footerView.setPadding(0, activity.isEditMode ? -activity.footerView.getHeight() : 0, 0, 0);
	}
}
