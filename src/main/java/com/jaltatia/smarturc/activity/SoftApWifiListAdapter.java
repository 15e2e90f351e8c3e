/*
 * Lists the access points found by scanning in the search activity, showing each SSID plus an ID
 * derived from its BSSID. The result handler fills the public results list directly.
 */
package com.jaltatia.smarturc.activity;

import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltatia.smarturc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SoftApWifiListAdapter extends BaseAdapter {
    final SoftApSearchActivity activity;
    public List<ScanResult> results = new ArrayList();

    public SoftApWifiListAdapter(SoftApSearchActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        // A null list counts as empty rather than failing.
        return this.results == null ? 0 : this.results.size();
    }

    public Object getItem(int position) {
        return this.results.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        String bssid;
        SoftApWifiViewHolder holder;
        // Views are inflated only when none is recycled, and the holder is kept in the tag so the
        // lookups run once per view.
        if (view == null) {
            view = this.activity.getLayoutInflater().inflate(R.layout.item_softap, null);
            holder = new SoftApWifiViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.tv_ap_name);
            holder.idView = (TextView) view.findViewById(R.id.tv_ap_id);
            view.setTag(holder);
        } else {
            holder = (SoftApWifiViewHolder) view.getTag();
        }
        String ssid = this.results.get(position).SSID;
        String nbssid = this.results.get(position).BSSID;
        bssid = nbssid;
        // The first two characters of the BSSID are read as a hex octet.
        String hex = nbssid.substring(0, 2);
        // The shown ID is the BSSID with its first octet decreased by 2
        try {
            // For example, "0a:11:..." gives 10 − 2 = 8, which becomes "8", is padded to "08", and
            // yields "08:11:...".
            String nhex = Integer.toString(Integer.valueOf(hex, 16).intValue() - 2, 16);
            if (nhex.length() == 1) {
                nhex = "0" + nhex;
            }
            bssid = nbssid.replaceFirst(hex, nhex);
        } catch (Exception e) {
            // If parsing fails, the unchanged BSSID is shown.
            e.printStackTrace();
        }
        holder.nameView.setText(ssid);
        TextView textView = holder.idView;
        if (bssid == null) {
            bssid = "null";
        }
        textView.setText(bssid.toUpperCase(Locale.CHINA));
        return view;
    }
}
