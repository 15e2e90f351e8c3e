/*
 * Holds the two text views of one access-point row, so the adapter can reuse a row without
 * searching its views again.
 */
package com.jaltatia.smarturc.activity;

import android.widget.TextView;

public class SoftApWifiViewHolder {
    final SoftApWifiListAdapter adapter;
    public TextView idView;
    public TextView nameView;

    public SoftApWifiViewHolder(SoftApWifiListAdapter softApWifiListAdapter) {
        this.adapter = softApWifiListAdapter;
    }
}
