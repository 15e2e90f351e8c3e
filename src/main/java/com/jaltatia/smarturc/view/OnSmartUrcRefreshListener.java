/*
 * Asks the owner to refresh one SmartUrc when the user pulls its view far enough.
 */
package com.jaltatia.smarturc.view;

import com.jaltatia.smarturc.entity.SmartUrc;

public interface OnSmartUrcRefreshListener {
	
	/**
	 * Invoked when a pull is released past the threshold, before the 6 s timeout is scheduled.
	 */
	void onSmartUrcRefresh(SmartUrc urc, SmartUrcView view);

}
