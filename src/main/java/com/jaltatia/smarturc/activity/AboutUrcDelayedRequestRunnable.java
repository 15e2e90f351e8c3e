/*
 * Posted by AboutUrcHandler with a 2000 ms delay to call waitForUpgrade again while the upgrade
 * step is neither 0 nor 2.
 */
package com.jaltatia.smarturc.activity;

// 关于urc信息延迟请求任务
class AboutUrcDelayedRequestRunnable implements Runnable {

	final AboutUrcHandler handler;	// 关于urc信息页面处理器

	AboutUrcDelayedRequestRunnable(AboutUrcHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.activity.waitForUpgrade();
	}
}
