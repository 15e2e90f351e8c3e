/*
 * Holds the icon and name views of one category grid cell, so a recycled cell is rebound without
 * findViewById.
 */
package com.jaltatia.smarturc.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder for CategoryGridAdapter
 */
public class CategoryViewHolder {
    final CategoryGridAdapter adapter;

    public CategoryViewHolder(CategoryGridAdapter adapter) {
        this.adapter = adapter;

    }

    public ImageView icon;
    public TextView name;
}
