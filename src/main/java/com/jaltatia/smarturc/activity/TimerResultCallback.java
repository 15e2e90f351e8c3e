package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.util.TimerCallback;

/**
 * Passes timer save and delete results to the handler thread; only resultCode is forwarded,
 * errCode is dropped.
 */
class TimerResultCallback implements TimerCallback {
	final ACTimerActivity activity;

	TimerResultCallback(final ACTimerActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onResult(final int resultCode, final int errCode) {
		this.activity.handler.post(new TimerResultRunnable(this, resultCode));
	}
}
