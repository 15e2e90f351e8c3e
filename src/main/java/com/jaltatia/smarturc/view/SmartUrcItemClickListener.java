/*
 * Reports a grid tap to the view's itemListener, if set, with the position and the view's
 * SmartUrc; the add cell at the end is reported too.
 */
package com.jaltatia.smarturc.view;

import android.view.View;
import android.widget.AdapterView;

class SmartUrcItemClickListener implements AdapterView.OnItemClickListener {

	final SmartUrcView smartUrcView;
	
	SmartUrcItemClickListener(SmartUrcView smartUrcView) {
		this.smartUrcView = smartUrcView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (smartUrcView.itemListener != null)
			smartUrcView.itemListener.onSmartUrcSelected(position, smartUrcView.urc);
	}

}
