/*
 * Caches one DIY cell's name, light and icon views; stored as the cell's tag so reuse skips
 * lookups.
 */
package com.jaltatia.smarturc.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class DIYViewHolder {
	
	final DIYControllerAdapter adapter;

	public TextView nameView;
	public View lightView;
    public ImageView iconView;
	
	public DIYViewHolder(DIYControllerAdapter adapter) {
		this.adapter = adapter;
	}

}
