/*
 * Runs one timer request on its own thread. It first rewrites the timer's week bits from the
 * current clock, then builds the request JSON from the timer, sends it through the transport to
 * the given path, logs the result and hands the error code and operation to the callback.
 */
package com.jaltatia.smarturc.util;

import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.entity.TimerEntity;
import com.jaltatia.smarturc.entity.TransferException;
import com.jaltatia.smarturc.manager.UrcManager;

import org.json.JSONObject;

final class TimerRequestThread extends Thread {

	final TimerEntity timer;
	final int op;
	final UrcManager transport;
	final String path;
	final TimerCallback callback;

	TimerRequestThread(TimerEntity timer, int op, UrcManager transport,
			String path, TimerCallback callback) {
		super();
		this.timer = timer;
		this.op = op;
		this.transport = transport;
		this.path = path;
		this.callback = callback;
	}

	@Override
	public void run() {
		RequestResult result = null;
		// This must come before the JSON is built, because the encoded info and tasks carry the
		// openWeek and closeWeek that this call rewrites on the shared timer object.
		TimerUtils.refreshWeekBits(timer);
		JSONObject json = TimerUtils.buildRequestJson(timer, op);
		try {
			result = transport.sendTimer(path, json);
		} catch (TransferException e) {
			e.printStackTrace();
			// A transfer failure still reaches the callback, reported with a fixed error code in
			// place of a transport result.
			result = new RequestResult();
			result.errCode = -30202;
		}

		FileLogger.logInfo("ee", result.toString());
		// The callback runs on this worker thread, not on the thread that called sendAsync.
		callback.onResult(result.errCode, op);
	}

}
