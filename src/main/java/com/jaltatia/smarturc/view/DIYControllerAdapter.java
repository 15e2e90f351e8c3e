/*
 * Fills a fixed grid of 16 cells from the buttons of a DIYControllerView, placing each button in
 * the cell whose position equals its orderIndex. A filled cell shows the button name, an icon
 * looked up by key id, and a light that is red when learnData holds non-blank text and gray
 * otherwise. Empty cells are blank, or show an add icon while the view's animating flag is set.
 * Each bind attaches a DIYItemClickListener so icon taps reach the view's listener.
 */
package com.jaltatia.smarturc.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.config.RemoteResources;
import com.jaltatia.smarturc.entity.ControllerButtonAV;

public class DIYControllerAdapter extends BaseAdapter {

	final DIYControllerView controllerView;
	
	public DIYControllerAdapter(DIYControllerView controller) {
		controllerView = controller;
	}
	
	// Unknown keys fall back to the icon at the last key index
	private int getKeyIconRes(String keyId) {
		// remoteKeyIds and diyKeySelectors are read as parallel arrays: a match at index i picks
		// selector i.
		for (int i = 0, len = RemoteResources.remoteKeyIds.length; i < len; i++)
			if (RemoteResources.remoteKeyIds[i].equals(keyId))
				return controllerView.dataManager.getDrawableId(RemoteResources.diyKeySelectors[i]);
		return controllerView.dataManager.getDrawableId(RemoteResources.diyKeySelectors[RemoteResources.remoteKeyIds.length - 1]);
	}

	@Override
	public int getCount() {
		// Always 16 cells, however many buttons exist; cells with no button render empty.
		return 16;
	}

	@Override
	public Object getItem(int position) {
		// Looks up by orderIndex, not list index; with a duplicate orderIndex the first in the
		// list wins, and no match gives null.
		for (int i = 0; i < controllerView.buttons.size(); i++)
			if (controllerView.buttons.get(i).orderIndex == position)
				return controllerView.buttons.get(i);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// While animating, empty cells are enabled too, so they can be tapped to add a button.
		if (controllerView.animating)
			return true;
		return getItem(position) != null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		DIYViewHolder holder;
		if (convertView == null) {
			view = LayoutInflater.from(controllerView.getContext()).inflate(R.layout.item_diy_controller, null);
			// Height is a quarter of the view's height minus one, e.g. 800 px gives 199 px per
			// cell.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, controllerView.getHeight() / 4 - 1));
			holder = new DIYViewHolder(this);
			holder.nameView = (TextView)view.findViewById(R.id.tv_item_controller_diy);
            holder.lightView = view.findViewById(R.id.light_item_controller_diy);
            holder.lightView.setAnimation(controllerView.blinkAnimation);
            holder.iconView = (ImageView)view.findViewById(R.id.iv_item_controller_diy);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (DIYViewHolder)view.getTag();
		}
		ControllerButtonAV btn = (ControllerButtonAV)getItem(position);
		if (btn == null) {
			if (controllerView.animating) {
				holder.nameView.setText(R.string.add);
				holder.lightView.setBackgroundColor(Color.TRANSPARENT);
				holder.iconView.setImageResource(R.drawable.tp_selector_icon_addbutton);
			} else {
				holder.nameView.setText("");
				holder.lightView.setBackgroundColor(Color.TRANSPARENT);
				holder.iconView.setImageBitmap(null);
			}
		} else {
			holder.nameView.setText(btn.name);
            holder.iconView.setImageResource(getKeyIconRes(btn.keyId));
            if (btn.learnData != null && !btn.learnData.trim().isEmpty())
    			holder.lightView.setBackgroundResource(R.drawable.tp_shape_light_red);
    		else
    			holder.lightView.setBackgroundResource(R.drawable.tp_shape_light_gray);
		}
		// A new listener on each bind, since a recycled view may now show another position; btn
		// may be null here.
		holder.iconView.setOnClickListener(new DIYItemClickListener(this, position, btn));
		holder.iconView.setClickable(isEnabled(position));
		return view;
	}

}
