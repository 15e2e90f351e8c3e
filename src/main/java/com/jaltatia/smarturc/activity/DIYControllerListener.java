package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.view.OnActionBarClickListener;

class DIYControllerListener implements OnActionBarClickListener {
	final DIYControllerActivity activity;

	DIYControllerListener(DIYControllerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Starting a refresh gesture toggles edit mode. Ending one closes the activity.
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
