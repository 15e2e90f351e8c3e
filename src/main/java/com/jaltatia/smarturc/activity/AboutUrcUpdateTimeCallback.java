/*
 * Handles the cloud reply that AboutUrcHandler treats as the upgrade request result. error_code 0
 * sends 12592, after which the handler starts polling status with waitForUpgrade. A nonzero code,
 * turned into text by TextUtil, or a request failure with its exception message is sent as 12593,
 * so the handler can call doUpgrade again or show the failure dialog.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.cloud.net.ResultCallback;
import com.jaltatia.smarturc.cloud.entity.CloudUpdateTimeRsp;
import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.util.TextUtil;

/**
 * The main update time callback for AboutUrcActivity.<br>
 * 关于urc页面主要的更新时间回调。
 * 
 */
class AboutUrcUpdateTimeCallback implements ResultCallback {

	final AboutUrcActivity activity;		// 关于urc页面

	/**
	 * AboutUrcUpdateTimeCallback constructor.<br>
	 * 关于urc页面的主要更新时间回调构造方法
	 * 
	 */
	AboutUrcUpdateTimeCallback(AboutUrcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		CloudUpdateTimeRsp rsp = CloudJsonParser.parseUpdateTimeRsp(data);
		if (rsp.error_code == 0) {
			activity.handler.sendEmptyMessage(12592);
		} else {
			String error = TextUtil.getErrorMessage(rsp.error_code, activity.context);
			activity.handler.obtainMessage(12593, error)
					.sendToTarget();
		}
	}

	@Override
	public void onFailure(TPException e) {
		activity.handler.obtainMessage(12593, e.getMessage())
				.sendToTarget();
	}
}
