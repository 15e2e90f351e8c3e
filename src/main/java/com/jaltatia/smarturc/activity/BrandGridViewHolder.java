/*
 * Holds the icon and name views of one brand grid cell, so a recycled cell is rebound without
 * findViewById.
 */
package com.jaltatia.smarturc.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder for BrandGridAdapter
 */
public class BrandGridViewHolder {
    final BrandGridAdapter adapter;

    public BrandGridViewHolder(BrandGridAdapter adapter) {
        this.adapter = adapter;

    }

    public ImageView icon;
    public TextView name;
}
