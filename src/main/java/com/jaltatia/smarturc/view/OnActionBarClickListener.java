/*
 * Receives the two clicks of the action bar: the right button and the left icon.
 */
package com.jaltatia.smarturc.view;

public interface OnActionBarClickListener {
	
	/**
	 * Clicks on the right button and the left icon of MyActionBar.
	 */
	public void onRightButtonClick();
	
	public void onLeftIconClick();

}
