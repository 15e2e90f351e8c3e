/*
 * Asks the user to confirm deleting one timer by reusing the activity's loadingDialog as a
 * two-button dialog. The cancel and confirm listeners receive this object so they can reach both
 * the adapter's activity and the timer entity that this row was bound to.
 */
package com.jaltatia.smarturc.activity;

import android.view.Gravity;
import android.view.View;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.ACTimerEntity;

class ACTimerDeleteListener implements View.OnClickListener {

	final ACTimerAdapter adapter;
	final ACTimerEntity entity;
	
	ACTimerDeleteListener(ACTimerAdapter adapter, ACTimerEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		// resetViews comes first because loadingDialog is shared, and content left over from an
		// earlier use would otherwise appear beside this message.
		adapter.activity.loadingDialog.resetViews();
		adapter.activity.loadingDialog
				.showTopMessage(R.string.dialog_timer_delete_confirm,
						Gravity.CENTER);
		adapter.activity.loadingDialog.showLeftButton(
				R.string.button_cancel,
				new ACTimerDeleteCancelListener(this));
		adapter.activity.loadingDialog.showRightButton(
				R.string.button_confirm,
				new ACTimerDeleteConfirmListener(this));
		adapter.activity.loadingDialog.show();
	}
}
