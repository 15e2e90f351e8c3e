package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.view.OnActionBarClickListener;

class DIYControllerListener implements OnActionBarClickListener {
	final DIYControllerActivity activity;

	DIYControllerListener(DIYControllerActivity activity) {
		this.activity = activity;
	}

	/**
	 * The right button toggles edit mode. The back icon closes the activity.
	 */
	@Override
	public void onRightButtonClick() {
		//切换编辑模式
		activity.setEditMode(!activity.editMode);
	}

	@Override
	public void onLeftIconClick() {
		activity.finishWithLeftAnim();
	}
}
