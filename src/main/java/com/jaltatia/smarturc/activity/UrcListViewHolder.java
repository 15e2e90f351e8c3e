package com.jaltatia.smarturc.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of one remote row.
 */
public class UrcListViewHolder {

    final UrcListAdapter2 adapter;

    public ImageView iconView;

    public TextView nameView;

    public TextView offlineView;

    public UrcListViewHolder(UrcListAdapter2 adapter) {
        this.adapter = adapter;
    }

}
