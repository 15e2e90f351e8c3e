/*
 * Taps the SmartUrcView's delete icon in code, running its click listener.
 */
package com.jaltatia.smarturc.view;

class SmartUrcClickRunnable implements Runnable {
	
	final SmartUrcView smartUrcView;

	SmartUrcClickRunnable(SmartUrcView smartUrcView) {
		this.smartUrcView = smartUrcView;
	}

	@Override
	public void run() {
		smartUrcView.deleteIcon.performClick();
	}

}
