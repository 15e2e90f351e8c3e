/*
 * Posted to the media box view's handler by MediaBoxLoadThread: closes the loading dialog, then
 * redraws the buttons.
 */
package com.jaltatia.smarturc.view;

class DismissDialogRunnable implements Runnable {
	
	final MediaBoxLoadThread loadThread;

	DismissDialogRunnable(MediaBoxLoadThread loadThread) {
		this.loadThread = loadThread;
	}

	@Override
	public void run() {
		loadThread.mediaBoxView.loadingDialog.dismiss();
		loadThread.mediaBoxView.refreshButtons();
	}

}
