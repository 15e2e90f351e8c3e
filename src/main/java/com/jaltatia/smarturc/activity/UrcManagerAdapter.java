/*
 * List adapter for UrcManagerActivity that shows one row per SmartUrc in urcList, with the name, a
 * text color and an offline label chosen by isOnline. Rows are recycled through a holder kept in
 * each view's tag, so findViewById runs only when a row is first inflated.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.SmartUrc;

import java.util.List;

/**
 * Adapter over urcList, which may be null; a null list shows zero rows.
 */
public class UrcManagerAdapter extends BaseAdapter {

    final UrcManagerActivity activity;

    /**
     * Public and assigned from outside; after it is replaced or changed, notifyDataSetChanged must
     * be called for the list to redraw.
     */
    public List<SmartUrc> urcList;

    public UrcManagerAdapter(UrcManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter can be attached before data is loaded.
        return urcList == null ? 0 : urcList.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list and a position in range.
        return urcList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the row id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UrcListViewHolder holder;
        // A new row is inflated only when there is no recycled view. Its holder is stored in the
        // tag for later binds.
        if (convertView == null) {
            // With a null parent, the inflater does not apply the root's XML layout parameters.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_urc_manager, null);
            holder = new UrcListViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_manage_urc_item_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.iv_manage_urc_item_name);
            holder.offlineView = (TextView) convertView.findViewById(R.id.iv_manage_urc_item_offline);
            convertView.setTag(holder);
        } else {
            // Recycled rows were created in the branch above, so their tag holds the holder.
            holder = (UrcListViewHolder) convertView.getTag();
        }
        // Name, color and offline label are set on every bind, because recycled rows keep the last
        // item's state.
        holder.nameView.setText(urcList.get(position).name);
        // Online rows use the primary text color with the offline label hidden. Offline rows are
        // grayed out and show the label.
        if (urcList.get(position).isOnline()) {
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.text_primary));
            // INVISIBLE keeps the label's space, so row layout stays the same either way.
            holder.offlineView.setVisibility(View.INVISIBLE);
        } else {
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.text_gray));
            holder.offlineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
