/*
 * Parses the firmware list reply and reports it to AboutUrcHandler. On error_code 0 it stores a
 * firmware and sends 12582; the handler then shows a no-upgrade toast when firmware is null,
 * otherwise an upgrade confirm dialog. A nonzero code, mapped to text by TextUtil, or a request
 * failure with its exception message is sent as 12583.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.cloud.net.ResultCallback;
import com.jaltatia.smarturc.cloud.entity.CloudGetFwListRsp;
import com.jaltatia.smarturc.cloud.entity.Firmware;
import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.util.TextUtil;

import java.util.List;

/**
 * The AboutUrcActivity firmware list callback.<br>
 * 关于urc页面固件清单回调。
 * 
 */
class AboutUrcFirmwareListCallback implements ResultCallback {

	final AboutUrcActivity activity;	// 关于urc页面

	/**
	 * AboutUrcFirmwareListCallback constructor.<br>
	 * 关于urc页面固件清单回调构造方法。
	 * 
	 */
	AboutUrcFirmwareListCallback(AboutUrcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		CloudGetFwListRsp rsp = CloudJsonParser.parseGetFwListRsp(data);
		if (rsp.error_code == 0) {
			List<Firmware> firmwares = rsp.result.fwList;
			// Only the first list entry is used. An empty list stores null, meaning no upgrade is
			// offered.
			if (firmwares.size() == 0) {
				activity.firmware = null;
			} else {
				activity.firmware = firmwares.get(0);
			}
			activity.handler.sendEmptyMessage(12582);
		} else {
			String error = TextUtil.getErrorMessage(rsp.error_code, activity.context);
			activity.handler.obtainMessage(12583, error)
					.sendToTarget();
		}
	}

	@Override
	public void onFailure(TPException e) {
		activity.handler.obtainMessage(12583, e.getMessage())
				.sendToTarget();
	}
}
