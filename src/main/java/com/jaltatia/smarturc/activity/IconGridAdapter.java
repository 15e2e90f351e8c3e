/*
 * Supplies the icon picker grid of IconSelectActivity with one cell per entry of
 * RemoteResources.remoteKeyIds. Each cell shows the DIY label and icon at that index, and the cell
 * at selectedIndex is drawn highlighted. IconItemClickListener changes selectedIndex and asks this
 * adapter to redraw.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.config.RemoteResources;

public class IconGridAdapter extends BaseAdapter {

    final IconSelectActivity activity;

    public IconGridAdapter(IconSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return RemoteResources.remoteKeyIds.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the key id itself, and the row id is just the position.
        return RemoteResources.remoteKeyIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconViewHolder holder;
        // Recycled cells keep their IconViewHolder in the view tag, so findViewById runs only when
        // a cell is first inflated.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_icon_select, null);
            holder = new IconViewHolder(this);
            holder.label = (TextView) convertView.findViewById(R.id.tv_item_select);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_select);
            convertView.setTag(holder);
        } else {
            holder = (IconViewHolder) convertView.getTag();
        }

        // diyKeyLabels and keyIconNames are indexed by the same position as remoteKeyIds, so both
        // must be at least as long.
        holder.label.setText(RemoteResources.diyKeyLabels[position]);
        holder.icon.setImageResource(activity.dataManager.getDrawableId(RemoteResources.keyIconNames[position]));
        holder.icon.setBackgroundResource(position == activity.selectedIndex ? R.drawable.tp_shape_bg_diy_button_p
                : R.drawable.tp_selector_bg_diy_button);

        return convertView;
    }

}
