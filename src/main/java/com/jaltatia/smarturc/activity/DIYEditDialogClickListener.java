/*
 * From the learn dialog, closes it and opens EditButtonActivity for the current selectedButton and
 * device with request code 4148, the same code the edit-mode tap in DIYButtonClickListener uses.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.view.View;

class DIYEditDialogClickListener implements android.view.View.OnClickListener
{
	final DIYControllerActivity activity;

	DIYEditDialogClickListener(DIYControllerActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.learnDialog.dismiss();
		Intent intent = new Intent(activity.context,
				EditButtonActivity.class);
		intent.putExtra("button",
				activity.selectedButton);
		intent.putExtra("device",
				activity.device);
		activity.startActivityForResultFromRight(intent,
				4148);
	}
}
