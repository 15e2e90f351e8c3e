/*
 * Renders each entry of the owning ACTimerActivity's timers list as one row. It reads the list and
 * the isEditMode flag from the activity on every call, so a notifyDataSetChanged after either one
 * changes is enough to refresh the rows. Rows are recycled through an ACTimerViewHolder kept in
 * the view's tag. Each bind attaches fresh toggle and delete listeners that carry the timer shown
 * at that position.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.ACTimerEntity;
import com.jaltatia.smarturc.util.TimerUtils;

public class ACTimerAdapter extends BaseAdapter {

	final ACTimerActivity activity;
	
	public ACTimerAdapter(ACTimerActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.timers.size();
	}

	public Object getItem(int pos) {
		return activity.timers.get(pos);
	}

	/**
	 * The position doubles as the id, so an id names a slot rather than a timer, and it shifts
	 * when timers are added or removed.
	 */
	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		ACTimerViewHolder viewHolder;
		// Only a newly inflated row looks up its children; a recycled row takes them back from the
		// tag set below.
		if (convertView == null) {
			viewHolder = new ACTimerViewHolder(this);
			convertView = activity.getLayoutInflater().inflate(R.layout.item_timer, null);
			viewHolder.enableIcon = (ImageView) convertView.findViewById(R.id.iv_timer_item_enable);
			viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_timer_item_delete);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_timer_item_time);
			viewHolder.descText = (TextView) convertView.findViewById(R.id.tv_timer_item_desc);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ACTimerViewHolder) convertView.getTag();
		}

		final ACTimerEntity timer = activity.timers.get(pos);
		// Edit mode shows the delete icon and hides the toggle, and normal mode does the reverse,
		// so a row never shows both at once.
		viewHolder.deleteIcon.setVisibility(activity.isEditMode ? View.VISIBLE : View.GONE);
		viewHolder.enableIcon.setVisibility(activity.isEditMode ? View.GONE : View.VISIBLE);
		viewHolder.enableIcon
				.setImageResource(timer.enable == 1 ? R.drawable.tp_toggle_on
						: R.drawable.tp_toggle_off);
		
		StringBuffer timeBuffer = new StringBuffer();
		StringBuffer descBuffer = new StringBuffer();
		// week stays -1 when type is none of 1, 2 or 3; such a row gets an empty time line and
		// only the weekday text.
		int week = -1;
		if (timer.type == 2) {
			timeBuffer.append(TimerUtils.formatTime(timer.openTime));
			timeBuffer.append(" ");
			timeBuffer.append(activity.getString(R.string.time_open));
			// mode and fan are used as array indexes, so each must lie inside the bounds of
			// modeNames and fanNames.
			descBuffer.append(TimerUtils.modeNames[timer.mode]);
			descBuffer.append(",");
			descBuffer.append(TimerUtils.fanNames[timer.fan]);
			descBuffer.append(",");
			descBuffer.append(timer.temp);
			descBuffer.append("°C | ");
			week = timer.openWeek;
		} else if (timer.type == 3) {
			timeBuffer.append(TimerUtils.formatTime(timer.closeTime));
			timeBuffer.append(" ");
			timeBuffer.append(activity.getString(R.string.time_off));
			week = timer.closeWeek;
		} else if (timer.type == 1) {
			timeBuffer.append(TimerUtils.formatTime(timer.openTime));
			timeBuffer.append(" ~ ");
			// For example, openTime 1320 with closeTime 360, or two equal times, puts the next-day
			// label between the tilde and the close time.
			if (timer.closeTime <= timer.openTime) {
				timeBuffer.append(activity.getString(R.string.time_nextday));
			}
			timeBuffer.append(TimerUtils.formatTime(timer.closeTime));
			descBuffer.append(TimerUtils.modeNames[timer.mode]);
			descBuffer.append(",");
			descBuffer.append(TimerUtils.fanNames[timer.fan]);
			descBuffer.append(",");
			descBuffer.append(timer.temp);
			descBuffer.append("°C | ");
			week = timer.openWeek;
		}
		descBuffer.append(TimerUtils.describeWeekdays(timer.repeat, week, activity.context));
		
		viewHolder.timeText.setText(timeBuffer);
		viewHolder.descText.setText(descBuffer);
		// New listeners are set on every bind because a recycled row may now show a different
		// timer, and the old ones would act on the earlier timer.
		viewHolder.enableIcon.setOnClickListener(new ACTimerToggleListener(this, timer));
		viewHolder.deleteIcon.setOnClickListener(new ACTimerDeleteListener(this, timer));
		return convertView;
	}
}
