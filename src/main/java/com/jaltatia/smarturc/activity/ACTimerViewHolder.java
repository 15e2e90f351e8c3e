/*
 * Holds the four child views of one timer row, found once at inflation, so rebinding a recycled
 * row skips the lookups.
 */
package com.jaltatia.smarturc.activity;

import android.widget.ImageView;
import android.widget.TextView;

public final class ACTimerViewHolder {

	final ACTimerAdapter adapter;
	
	public ACTimerViewHolder(ACTimerAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView enableIcon;
	public ImageView deleteIcon;
	public TextView timeText;
	public TextView descText;

}
