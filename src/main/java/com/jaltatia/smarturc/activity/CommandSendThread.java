/*
 * Sends one command for the search page's device through the cloud manager on its own thread and
 * reports to the page's handler. errCode 0 sends 25106. Any other code sends 25107 with the
 * errCode as arg1. Any exception, including one from a null result, sends 25107 with arg1 0.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.util.FileLogger;

// 命令发送线程
class CommandSendThread extends Thread {

	final AVSearchActivity searchActivity;	// 搜索页面

	final String command;		// 待发送命令

	CommandSendThread(AVSearchActivity searchActivity, String command) {
		super();
		this.searchActivity = searchActivity;
		this.command = command;
	}

	@Override
	public void run() {
		try {
			RequestResult result =
					searchActivity.cloudManager.sendByDataId(searchActivity.device.urcMac, command);
			if (result.errCode == 0) {
				FileLogger.logInfo(searchActivity.tag, "Command send success...");
				// 发送成功
				searchActivity.handler.sendEmptyMessage(25106);
			} else {
				// 发送失败
				searchActivity.handler.obtainMessage(25107, result.errCode, 0)
						.sendToTarget();
				FileLogger.logInfo(searchActivity.tag, "Command send failed:errcode:"
						+ result.errCode + "  errmsg:" + result.errMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			searchActivity.handler.sendEmptyMessage(25107);
			FileLogger.logInfo(searchActivity.tag, "Command send exception...");
		}
		// isBusy is cleared on every path, but only after the result message is queued.
		searchActivity.isBusy = false;
	}
}
