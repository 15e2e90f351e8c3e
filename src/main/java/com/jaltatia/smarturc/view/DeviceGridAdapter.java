/*
 * Shows one cell per Device plus a trailing cell for adding a device. getView fills brand and name
 * from the device at the cell's position and picks an icon and background by comparing categoryId
 * strings, with the unknown icon on gray for any other value. setDevices swaps the list that
 * getCount and getView read.
 */
package com.jaltatia.smarturc.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.Device;

import java.util.List;

public class DeviceGridAdapter extends BaseAdapter {
	
	final SmartUrcView smartUrcView;
	private List<Device> devices;
	
	public DeviceGridAdapter(SmartUrcView smartUrcView, List devices) {
		this.smartUrcView = smartUrcView;
		this.devices = devices;
	}
	
	public void setDevices(List<Device> devices) {
		this.devices = devices;
	}

	// One extra cell for the "add device" entry
	@Override
	public int getCount() {
		// A null list still yields 1, so the add cell always shows; three devices give 4 cells,
		// positions 0 to 2 for devices and 3 for add.
		return (devices == null ? 0 : devices.size()) + 1;
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		DeviceGridViewHolder holder;
		// Row views are inflated once and reused; the holder kept on the tag saves the
		// findViewById lookups.
		if (convertView == null) {
			view = LayoutInflater.from(smartUrcView.getContext()).inflate(R.layout.item_main_grid_urc, null);
			holder = new DeviceGridViewHolder(this);
			holder.nameView = (TextView)view.findViewById(R.id.tv_edit_button_name);
			holder.brandView = (TextView)view.findViewById(R.id.tv_main_grid_item_brand);
			holder.iconView = (ImageView)view.findViewById(R.id.iv_main_grid_item_icon);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (DeviceGridViewHolder)view.getTag();
		}
		// The add cell is checked first, so the devices list is read only for positions below its
		// size.
		if (position == getCount() - 1) {
			holder.brandView.setText("");
			holder.nameView.setText(R.string.main_add_device);
			holder.iconView.setImageResource(R.drawable.tp_selector_icon_add);
			holder.iconView.setBackgroundResource(R.drawable.tp_selector_bg_btn_white);
		} else {
			holder.brandView.setText(devices.get(position).brandName);
			holder.nameView.setText(devices.get(position).name);
			// Constant-first equals lets a null categoryId fall through to the unknown icon; e.g.
			// "12" picks tp_icon_dev_sat on the green circle, "5" the gray unknown one.
			if ("0".equals(devices.get(position).categoryId)) {
				holder.iconView.setImageResource(R.drawable.tp_icon_dev_ac);
				holder.iconView.setBackgroundResource(R.drawable.tp_selector_bg_btn_circle_purple);
			} else if ("1".equals(devices.get(position).categoryId)) {
				holder.iconView.setImageResource(R.drawable.tp_icon_dev_tv);
				holder.iconView.setBackgroundResource(R.drawable.tp_selector_bg_btn_circle_blue);
			} else if ("11".equals(devices.get(position).categoryId)) {
				holder.iconView.setImageResource(R.drawable.tp_icon_dev_mb);
				holder.iconView.setBackgroundResource(R.drawable.tp_selector_bg_btn_circle_orange);
			} else if ("12".equals(devices.get(position).categoryId)) {
				holder.iconView.setImageResource(R.drawable.tp_icon_dev_sat);
				holder.iconView.setBackgroundResource(R.drawable.tp_selector_bg_btn_circle_green);
			} else if ("10086".equals(devices.get(position).categoryId)) {
				holder.iconView.setImageResource(R.drawable.tp_icon_dev_diy);
				holder.iconView.setBackgroundResource(R.drawable.tp_selector_bg_btn_circle_red);
			} else {
				holder.iconView.setImageResource(R.drawable.tp_icon_dev_unknown);
				holder.iconView.setBackgroundResource(R.drawable.tp_selector_bg_btn_circle_gray);
			}
		}
		return view;
	}

}
