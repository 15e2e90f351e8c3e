/*
 * Builds the media box's buttons on this thread, then polls dataLoaded every 500 ms, at most 10
 * times, before posting DismissDialogRunnable to the view's handler.
 */
package com.jaltatia.smarturc.view;

class MediaBoxLoadThread extends Thread {

	final MediaBoxControllerView mediaBoxView;
	
	MediaBoxLoadThread(MediaBoxControllerView mediaBoxView) {
		this.mediaBoxView = mediaBoxView;
	}

	@Override
	public void run() {
		mediaBoxView.buttons = mediaBoxView.dataManager.buildControllerButtons(mediaBoxView.sourceName, mediaBoxView.sourceId, "11", MediaBoxControllerView.keyIds, MediaBoxControllerView.selectorNames, MediaBoxControllerView.keyLabels);
		int counter = 0;
		// The do-while sleeps at least once, so closing takes 0.5 to about 5 seconds.
		do {
			counter++;
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (!mediaBoxView.dataLoaded && counter < 10);
		mediaBoxView.handler.post(new DismissDialogRunnable(this));
	}

}
