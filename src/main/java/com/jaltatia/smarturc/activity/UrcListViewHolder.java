/*
 * Caches one remote row's icon, name and offline views, together with the adapter that made it.
 */
package com.jaltatia.smarturc.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class UrcListViewHolder {

    final UrcManagerAdapter adapter;

    public ImageView iconView;

    public TextView nameView;

    public TextView offlineView;

    public UrcListViewHolder(UrcManagerAdapter adapter) {
        this.adapter = adapter;
    }

}
