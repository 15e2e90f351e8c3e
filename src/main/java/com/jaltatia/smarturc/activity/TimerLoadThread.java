package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.ACTimerEntity;
import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.util.TimerUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads device states and the timer list off the main thread; the parsed timers go to the handler,
 * which appends them to activity.timers on the main thread without clearing earlier entries.
 */
class TimerLoadThread extends Thread {
	final ACTimerActivity activity;

	TimerLoadThread(final ACTimerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Device states are kept in a static field on TimerUtils, shared by all callers, and
			// fetched before the timers.
			TimerUtils.deviceStates = this.activity.dataManager.getAcIrDataList(activity.device.codeNum);
			final RequestResult result = this.activity.cloudManager.getTimer(activity.device.urcMac, activity.device.id);
			if (result.errCode == 0) {
				final List<ACTimerEntity> loaded = new ArrayList<ACTimerEntity>();
				// A null timerList still counts as success, with no timers added.
				if (result.timerList != null) {
					final JSONArray arr = new JSONArray(result.timerList);
					for (int i = 0; i < arr.length(); i++) {
						final ACTimerEntity ac = (ACTimerEntity) TimerUtils.parseTimer(arr.getJSONObject(i));
						if (ac != null) {
							ac.deviceId = this.activity.device.id;
							loaded.add(ac);
						}
					}
				}
				this.activity.handler.obtainMessage(16720, loaded).sendToTarget();
			} else {
				this.activity.handler.obtainMessage(16721, result.errCode, 0).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a JSON parse failure, is reported as error code -1.
			this.activity.handler.obtainMessage(16721, -1, 0).sendToTarget();
		}
	}
}
