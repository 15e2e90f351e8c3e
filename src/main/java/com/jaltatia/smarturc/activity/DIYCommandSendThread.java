/*
 * Sends one infrared code for DIYControllerActivity off the UI thread through
 * cloudManager.sendIrCode, using the device's codeNum and urcMac. It reports to the activity
 * handler with 25106 on errCode 0 and 25107 otherwise.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.util.FileLogger;

class DIYCommandSendThread extends Thread
{
	final DIYControllerActivity activity;
	final String command;
	final String extra;

	DIYCommandSendThread(DIYControllerActivity activity, String command,
			String extra)
	{
		this.activity = activity;
		this.command = command;
		this.extra = extra;
	}

	public void run()
	{
		try
		{
			RequestResult res = activity.cloudManager.sendIrCode(
					activity.device.codeNum, command, "",
					extra,
					activity.device.urcMac);
			if (res.errCode == 0)
			{
				FileLogger
						.logInfo(activity.tag, "Command send success...");
				activity.handler
						.sendEmptyMessage(25106);
			}
			else
			{
				// The error code travels in arg1, while the exception path below sends 25107 with
				// arg1 left at 0.
				activity.handler
						.obtainMessage(
								25107, res.errCode,
								0)
						.sendToTarget();
				FileLogger
						.logInfo(activity.tag, "Command send failed:errcode:"
								+ res.errCode + "  errmsg:"
								+ res.errMsg);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			activity.handler
					.sendEmptyMessage(25107);
			FileLogger.logInfo(activity.tag,
					"Command send exception...");
		}

		// busy is cleared after every outcome, including an exception.
		activity.busy = false;
	}
}
