/*
 * Receives a DIY cell tap: position, its button or null, and edit state.
 */
package com.jaltatia.smarturc.view;

import com.jaltatia.smarturc.entity.ControllerButtonAV;

public interface OnDiyItemActionListener {
	
	void onItemAction(int position, ControllerButtonAV button, boolean isEditing);

}
