/*
 * Forwards an icon tap to the controller view's listener with the cell position, its button (null
 * for an empty cell) and the animating flag.
 */
package com.jaltatia.smarturc.view;

import android.view.View;

import com.jaltatia.smarturc.entity.ControllerButtonAV;

class DIYItemClickListener implements View.OnClickListener {
	
	final DIYControllerAdapter adapter;
	final int position;
	final ControllerButtonAV button;
	
	DIYItemClickListener(DIYControllerAdapter adapter, int position, ControllerButtonAV button) {
		this.adapter = adapter;
		this.position = position;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		// animating is read at tap time, not when the cell was bound.
		adapter.controllerView.listener.onItemAction(position, button, adapter.controllerView.animating);
	}

}
