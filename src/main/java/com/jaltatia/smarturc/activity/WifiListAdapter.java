/*
 * Feeds SoftApSelectWifiActivity's list with NetworkItem rows. Each row shows the SSID, a signal
 * icon looked up by name, and an auth icon that is shown or hidden. Rows are recycled through a
 * WifiListViewHolder kept as the view's tag. The public items list is refilled in place by the
 * update tasks, which then call notifyDataSetChanged.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.config.MainApplication;
import com.jaltatia.smarturc.manager.NetworkItem;
import com.jaltatia.smarturc.manager.UrcRepository;

import java.util.ArrayList;
import java.util.List;

public class WifiListAdapter extends BaseAdapter {

    final SoftApSelectWifiActivity activity;

    public List<NetworkItem> items = new ArrayList<NetworkItem>();

    public WifiListAdapter(SoftApSelectWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WifiListViewHolder holder = null;
        // A new row is inflated and its views cached only when no recycled view is given;
        // otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_softap_wifi, null);
            holder = new WifiListViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_main_grid_item_name);
            holder.signalView = (ImageView) convertView.findViewById(R.id.tv_rssi);
            holder.authView = (ImageView) convertView.findViewById(R.id.tv_auth);
            convertView.setTag(holder);
        } else {
            holder = (WifiListViewHolder) convertView.getTag();
        }
        String name = items.get(position).encodedSsid.ssid;
        String rssi = String.valueOf(items.get(position).priority);
        holder.nameView.setText(name);
        // The icon is found by a name built from priority. For example, priority 3 looks up
        // "tp_icon_wifi_3".
        int iconId = UrcRepository.getInstance(MainApplication.getAppContext()).getDrawableId("tp_icon_wifi_" + rssi);
        holder.signalView.setImageResource(iconId);
        // Both branches set the visibility because a recycled row may still carry the previous
        // item's state. An auth of 0 hides the icon, and any other value shows it.
        if (items.get(position).auth == 0) {
            holder.authView.setVisibility(View.GONE);
        } else {
            holder.authView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
