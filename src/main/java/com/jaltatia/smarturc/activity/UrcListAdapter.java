/*
 * Shows each SmartUrc's name in a popup list inflated from the main activity. The adapter keeps
 * the list it is given and reads it on every call, so the list must not be null.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.SmartUrc;

import java.util.List;

public class UrcListAdapter extends BaseAdapter {
    final MainActivity activity;
    private List<SmartUrc> urcs;

    public UrcListAdapter(MainActivity context, List urcs) {
        this.activity = context;
        this.urcs = urcs;
    }

    public int getCount() {
        return this.urcs.size();
    }

    public Object getItem(int position) {
        return this.urcs.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view is reused as is, and only its name text is replaced.
            convertView = this.activity.getLayoutInflater().inflate(R.layout.item_popup_urclist, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_main_dialog_item_urc_name)).setText(this.urcs.get(position).name);
        return convertView;
    }
}
