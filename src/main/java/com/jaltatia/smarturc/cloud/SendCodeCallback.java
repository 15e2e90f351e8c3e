/*
 * Finishes the send-code request started by SendCodeClickListener, which disabled the username
 * field and the send button before the call. The username field is enabled again on every outcome;
 * the button is enabled again only on a transport failure. A successful send keeps the button
 * disabled and starts a countdown from countdownTotal.
 */
package com.jaltatia.smarturc.cloud;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.entity.CloudDefaultRsp;
import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.cloud.net.CloudValidator;
import com.jaltatia.smarturc.cloud.net.ExecutorHolder;
import com.jaltatia.smarturc.cloud.net.ResultCallback;
import com.jaltatia.smarturc.cloud.net.TextViewHelper;
import com.jaltatia.smarturc.cloud.net.ToastUtil;

/** 发送验证码的回调，成功、失败以及相关消息处理 */
class SendCodeCallback implements ResultCallback {

	final SendCodeClickListener owner;

	SendCodeCallback(final SendCodeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(final TPException ex) {
		ToastUtil.showWarningToast(ex.getMessage());
		owner.activity.setViewEnabled(owner.activity.usernameInput, true);
		owner.activity.setViewEnabled(owner.activity.vericodeButton, true);
	}

	@Override
	public void onSuccess(final String json) {
		owner.activity.setViewEnabled(owner.activity.usernameInput, true);
		final CloudDefaultRsp rsp = CloudJsonParser.parseDefaultRsp(json);
		// On a server error the send button stays disabled here. RegisterAccountTextWatcher enables
		// it again on the next valid edit while countdownRemaining is 0.
		if (rsp.error_code != 0) {
			TextViewHelper.showErrorText(owner.activity, owner.activity.warningText,
					CloudValidator.getErrorMessage(rsp.error_code));
		} else {
			// accountType 0 gets an email notice built from the entered address; any other value
			// gets the phone notice.
			if (owner.activity.accountType == 0) {
				TextViewHelper
						.showInfoText(
								owner.activity,
								owner.activity.warningText,
								CloudValidator.buildEmailNotice(owner.activity,
										owner.activity.usernameInput.getText().toString()));
			} else {
				TextViewHelper.showInfoText(owner.activity, owner.activity.warningText,
						CloudValidator.getString(R.string.register_phone_notice));
			}
			owner.activity.setViewEnabled(owner.activity.vericodeButton, false);

			// The counter is set before the first tick is queued, so that tick counts down from
			// countdownTotal.
			owner.activity.countdownRemaining = owner.activity.countdownTotal;
			ExecutorHolder.getCachedPool().execute(owner.activity.countdownRunnable);
		}
	}

}
