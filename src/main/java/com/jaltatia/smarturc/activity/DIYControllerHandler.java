/*
 * Turns command result messages into UI feedback for DIYControllerActivity: a success animation,
 * or a failure animation with an optional toast. Every message is ignored once destroyed is set.
 */
package com.jaltatia.smarturc.activity;

import android.os.Handler;
import android.os.Message;

import com.jaltatia.smarturc.util.TextUtil;

class DIYControllerHandler extends Handler {
	final DIYControllerActivity activity;
	

	DIYControllerHandler(DIYControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(!activity.destroyed){
		switch (msg.what) {
			// command succeeded
			case 25106:
				activity.startSuccessAnim();
				break;
			// command failed, arg1 holds the error code
			case 25107:
				activity.startFailAnim();
				// An arg1 of 0 gives only the failure animation, with no toast.
				if (msg.arg1 != 0) {
					activity.showToast(TextUtil.getErrorMessage(msg.arg1,
							activity.getApplicationContext()));
				}
				break;
		    default:
		        break;
		}
		}

	}
}
