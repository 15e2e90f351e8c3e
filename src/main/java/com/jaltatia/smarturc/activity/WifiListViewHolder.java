/*
 * Caches one Wi-Fi row's name, signal and auth views. WifiListAdapter stores it as the row's tag
 * and reads it back when the row is reused.
 */
package com.jaltatia.smarturc.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class WifiListViewHolder {

    final WifiListAdapter adapter;

    public TextView nameView;

    public ImageView signalView;

    public ImageView authView;

    public WifiListViewHolder(WifiListAdapter adapter) {
        this.adapter = adapter;
    }
}
