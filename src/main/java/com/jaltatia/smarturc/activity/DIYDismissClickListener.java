/*
 * Closes DIYControllerActivity's learn dialog without further action when its dismiss control is
 * clicked.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class DIYDismissClickListener implements android.view.View.OnClickListener
{
	final DIYControllerActivity activity;

	DIYDismissClickListener(DIYControllerActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.learnDialog.dismiss();
	}
}
