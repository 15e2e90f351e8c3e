/*
 * Flips one timer's enabled state when its toggle icon is tapped. The icon is updated right away,
 * and the changed timer is handed to the activity as currentTimer with operationType 1 before the
 * request is sent.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.widget.ImageView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.ACTimerEntity;

class ACTimerToggleListener implements View.OnClickListener {

	final ACTimerAdapter adapter;
	final ACTimerEntity entity;
	
	ACTimerToggleListener(ACTimerAdapter adapter, ACTimerEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		// The flip is made on the result of entity.copy() and not on the entity itself; the listed
		// entity is not written by this code.
		adapter.activity.currentTimer = (ACTimerEntity) entity.copy();
		adapter.activity.operationType = 1;
		if (adapter.activity.currentTimer.enable == 1) {
			adapter.activity.currentTimer.enable = 0;
			((ImageView) v).setImageResource(R.drawable.tp_toggle_off);
		} else {
			adapter.activity.currentTimer.enable = 1;
			((ImageView) v).setImageResource(R.drawable.tp_toggle_on);
		}
		adapter.activity.sendTimerRequest();
	}

}
