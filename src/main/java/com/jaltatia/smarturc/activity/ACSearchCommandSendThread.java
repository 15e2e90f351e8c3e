/*
 * Runs one AC key press off the main thread. The captured arguments go to
 * cloudManager.sendButtonByCode, and the returned map supplies an optional button state under
 * "btn" and a RequestResult under "result". An errCode of zero sends message 25106 to the
 * activity's handler; any other code, or a thrown exception, sends 25107. The handler's thread
 * then decides what the user sees. The activity's busy flag is cleared on each way out of run.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.ControllerButtonAC;
import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.util.FileLogger;

import java.util.Map;

/**
 * Background thread that sends one AC command through the activity's cloudManager and reports
 * the outcome through the activity's handler.
 */
class ACSearchCommandSendThread extends Thread {
	final ACSearchActivity activity;
	/**
	 * Passed unchanged to sendButtonByCode, as are the other captured fields.
	 */
	final int actionType;
	final String codeNum;
	final String urcMac;
	final String keyId;
	final int temperature;
	final String mode;

	/**
	 * The argument order differs from the field order: keyId, mode and temperature come before
	 * codeNum and urcMac, matching the sendButtonByCode call.
	 */
	ACSearchCommandSendThread(final ACSearchActivity activity, final int actionType, final String keyId, final String mode, final int temperature, final String codeNum,
			final String urcMac) {
		super();
		this.activity = activity;
		this.actionType = actionType;
		this.keyId = keyId;
		this.mode = mode;
		this.temperature = temperature;
		this.codeNum = codeNum;
		this.urcMac = urcMac;
	}

	@Override
	public void run() {
		try {
			final Map<String, Object> map = activity.cloudManager.sendButtonByCode(this.actionType, this.keyId, this.mode, this.temperature, this.codeNum,
					this.urcMac);

			// A null map means no result came back: only the busy flag is cleared and no message
			// is posted.
			if (map == null) {
				this.activity.busy = false;
				return;
			}

			// When no "btn" entry is present, ac is null and nothing is posted, so the shown
			// button state stays as it was.
			final ControllerButtonAC ac = (ControllerButtonAC) map.get("btn");
			if (ac != null) {
				// View changes must run on the handler's thread, so the returned button state is
				// posted rather than applied here.
				this.activity.handler.post(new ButtonUpdateRunnable(this, ac));
			}

			// Only errCode picks the message; errMsg is used just in the failure log.
			final RequestResult result = (RequestResult) map.get("result");
			if (result.errCode == 0) {
				FileLogger.logInfo(this.activity.tag, "Command send success...");

				this.activity.handler.sendEmptyMessage(25106);
			} else {
				// The error code travels in arg1 so the handler can show the specific failure.
				this.activity.handler.obtainMessage(25107, result.errCode, 0).sendToTarget();

				FileLogger.logInfo(this.activity.tag, "Command send failed:errcode:" + result.errCode + "  errmsg:" + result.errMsg);
			}
		} catch (Exception exception) {
			// This catches exceptions from the send and from reading the map alike. The handler
			// still gets 25107 through sendEmptyMessage, so arg1 is 0 here instead of an error
			// code.
			exception.printStackTrace();

			FileLogger.logInfo(this.activity.tag, "Command send exception...");

			this.activity.handler.sendEmptyMessage(25107);
		}

		// Reached after both success and a caught exception, so the busy flag is reset however the
		// send ends.
		this.activity.busy = false;
	}
}
