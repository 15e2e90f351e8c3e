/*
 * Every message delivered to this handler is dropped, because handleMessage has an empty body.
 */
package com.jaltatia.smarturc.cloud;

import android.os.Handler;
import android.os.Message;

class LoginMessageHandler extends Handler {

	final LoginCloudAccountActivity activity;

	LoginMessageHandler(final LoginCloudAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
	}
}
