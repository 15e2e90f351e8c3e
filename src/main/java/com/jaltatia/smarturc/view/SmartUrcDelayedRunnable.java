/*
 * Calls finishRefresh on the SmartUrcView whenever the handler runs it.
 */
package com.jaltatia.smarturc.view;

class SmartUrcDelayedRunnable implements Runnable {
	
	final SmartUrcView smartUrcView;

	SmartUrcDelayedRunnable(SmartUrcView smartUrcView) {
		this.smartUrcView = smartUrcView;
	}

	@Override
	public void run() {
		smartUrcView.finishRefresh();
	}

}
