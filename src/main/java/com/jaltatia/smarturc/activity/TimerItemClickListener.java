/*
 * Handles taps on the timer list: a tap on the footer row is passed to the activity's footer
 * handler, and a tap on a timer row opens that timer for editing unless edit mode is on.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltatia.smarturc.entity.ACTimerEntity;

class TimerItemClickListener implements AdapterView.OnItemClickListener {
	final ACTimerActivity activity;

	TimerItemClickListener(final ACTimerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
		// A position equal to the adapter count lies past the last timer, which is the footer row.
		// This check comes before the edit-mode check, so the footer still responds in edit mode.
		if (pos == activity.adapter.getCount()) {
			activity.onClick(activity.footerView);
			return;
		}

		if (activity.isEditMode) {
			return;
		}

		final ACTimerEntity timer = activity.timers.get(pos);
		final Intent intent = new Intent(activity, ACTimerEditActivity.class);
		intent.putExtra("entity", timer);
		intent.putExtra("operation", 1);
		intent.putExtra("device", activity.device);
		// The edit screen gets the tapped timer, operation 1 and the device, and its result
		// returns under request code 213282.
		activity.startActivityForResultFromRight(intent, 213282);
	}
}
