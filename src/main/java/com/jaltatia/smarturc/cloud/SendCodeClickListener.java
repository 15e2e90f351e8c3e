/*
 * Disables the send button and the username field before the request, so the account cannot change
 * and the code cannot be requested twice while the request is pending; SendCodeCallback decides
 * when they are enabled again.
 */
package com.jaltatia.smarturc.cloud;

import android.view.View;

import com.jaltatia.smarturc.cloud.net.CloudNetworkApi;

/** 在点击“发送验证码”按钮时执行的监听器 */
class SendCodeClickListener implements View.OnClickListener {

	final RegisterCloudAccountActivity activity;

	SendCodeClickListener(final RegisterCloudAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		v.requestFocusFromTouch();
		activity.setViewEnabled(activity.vericodeButton, false);
		activity.setViewEnabled(activity.usernameInput, false);
		// accountType is the value last set by RegisterAccountTextWatcher.
		CloudNetworkApi.getRegVeriCode(activity, true, null, activity.usernameInput.getText()
				.toString(), activity.accountType, new SendCodeCallback(this));
	}

}
