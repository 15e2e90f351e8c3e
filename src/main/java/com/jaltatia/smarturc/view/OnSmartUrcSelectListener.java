/*
 * Receives a tapped grid position and the SmartUrc whose grid was tapped.
 */
package com.jaltatia.smarturc.view;

import com.jaltatia.smarturc.entity.SmartUrc;

public interface OnSmartUrcSelectListener {
	
	void onSmartUrcSelected(int position, SmartUrc urc);

}
