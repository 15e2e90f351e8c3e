/*
 * The one-second sleep runs on whatever thread executes this runnable, which keeps the delay off
 * the caller. An interrupt skips both the decrement and the message for that tick.
 */
package com.jaltatia.smarturc.cloud;

/** 等待一秒后将计数器减一，并发送空消息给handler进行处理 */
class ResetAccountCountdown implements Runnable {

	final ResetCloudAccountActivity activity;

	ResetAccountCountdown(final ResetCloudAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
			activity.countdownRemaining--;
			activity.handler.sendEmptyMessage(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
