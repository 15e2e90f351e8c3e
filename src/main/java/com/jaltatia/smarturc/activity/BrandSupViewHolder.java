/*
 * Caches the one label TextView that BrandSupAdapter uses for both header and brand rows.
 */
package com.jaltatia.smarturc.activity;

import android.widget.TextView;

/**
 * ViewHolder for BrandSupAdapter
 */
public class BrandSupViewHolder {
    final BrandSupAdapter adapter;

    public BrandSupViewHolder(BrandSupAdapter adapter) {
        this.adapter = adapter;

    }

    public TextView label;
}
