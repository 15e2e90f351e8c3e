/*
 * Caches a grid cell's label and icon views for IconGridAdapter, stored as the cell's view tag.
 */
package com.jaltatia.smarturc.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class IconViewHolder {

    public TextView label;
    public ImageView icon;
    final IconGridAdapter adapter;

    public IconViewHolder(IconGridAdapter adapter) {
        this.adapter = adapter;
    }

}
