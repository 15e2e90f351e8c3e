/*
 * Handles the cancel button of the retry dialog that DialogRequestTask builds: it closes that
 * dialog and, for some activities, sends the user back to the login screen.
 */
package com.jaltatia.smarturc.cloud.net;

import android.view.View;

import com.jaltatia.smarturc.activity.BaseActivity;
import com.jaltatia.smarturc.activity.MainActivity;
import com.jaltatia.smarturc.cloud.LoginCloudAccountActivity;
import com.jaltatia.smarturc.config.MainApplication;
import com.jaltatia.smarturc.config.SettingsPreferences;
import com.jaltatia.smarturc.widget.AppDialog;

class CancelClickListener implements View.OnClickListener {

	final DialogRequestTask parent;
	final AppDialog dialog;

	CancelClickListener(DialogRequestTask parent, AppDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Only an activity that is none of these three types gets its stored access token cleared
		// and the login screen opened. Other activities just lose the dialog. The request callback
		// is not called in either case.
		if (!(parent.activity instanceof LoginCloudAccountActivity) &&
				!(parent.activity instanceof BaseActivity)&&
				!(parent.activity instanceof MainActivity)) {
			new SettingsPreferences(MainApplication
					.getAppContext()).clearAccessToken();
			AppUtil.startActivityByClass(parent.activity,LoginCloudAccountActivity.class);
		}
	}
}
