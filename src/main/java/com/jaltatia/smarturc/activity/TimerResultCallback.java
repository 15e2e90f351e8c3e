package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.util.TimerCallback;

/**
 * Passes timer save and delete results to the handler thread; only the error code is forwarded,
 * the operation is dropped.
 */
class TimerResultCallback implements TimerCallback {
	final ACTimerActivity activity;

	TimerResultCallback(final ACTimerActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onResult(final int errCode, final int operation) {
		this.activity.handler.post(new TimerResultRunnable(this, errCode));
	}
}
