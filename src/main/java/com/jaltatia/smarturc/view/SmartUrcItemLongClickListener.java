/*
 * Turns a long press on a device cell into onDeviceLongPress with the cell's on-screen center, the
 * device at that position in urc.devices and rootView; ignored while pulling or refreshing and on
 * the last (add) cell.
 */
package com.jaltatia.smarturc.view;

import android.view.View;
import android.widget.AdapterView;

class SmartUrcItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final SmartUrcView smartUrcView;

	SmartUrcItemLongClickListener(SmartUrcView smartUrcView) {
		this.smartUrcView = smartUrcView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!smartUrcView.pulling && !smartUrcView.refreshing && position != smartUrcView.adapter.getCount() - 1) {
			int location[] = new int[2];
			view.getLocationOnScreen(location);
			// Example: cell at (100, 400), 200 wide and 160 tall, gives center (200, 480).
			int x = location[0] + view.getWidth() / 2;
			int y = location[1] + view.getHeight() / 2;
			if (smartUrcView.deviceListener != null)
				smartUrcView.deviceListener.onDeviceLongPress(x, y, smartUrcView.urc.devices.get(position), smartUrcView.rootView);
		}
		// Returns true even when ignored, so the press always counts as consumed.
		return true;
	}

}
