/*
 * Caches one device cell's name, brand and icon views, kept on the cell's tag for reuse.
 */
package com.jaltatia.smarturc.view;

import android.widget.ImageView;
import android.widget.TextView;

public class DeviceGridViewHolder {
	
	final DeviceGridAdapter adapter;

	public TextView nameView;
    public TextView brandView;
    public ImageView iconView;
	
	public DeviceGridViewHolder(DeviceGridAdapter adapter) {
		this.adapter = adapter;
	}

}
