/*
 * Turns a pending press into an active drag. It marks the drag active, vibrates briefly, starts
 * the drag image at the press point, then reports the starting position to the callback with -1 as
 * the source.
 */
package com.jaltatia.smarturc.widget;

/**
 * Starts a drag on the list and notifies the drag callback.
 */
class DragStartRunnable implements Runnable {
	final DragListView dragListView;

	DragStartRunnable(DragListView listView) {
		dragListView = listView;
	}

	@Override
	public void run() {
		dragListView.dragActive = true;
		dragListView.vibrator.vibrate(50);
		dragListView.startDrag(dragListView.dragBitmap, dragListView.downX, dragListView.downY);
		if (dragListView.dragCallback != null) {
			try {
				if (dragListView.hasInnerList) {
					dragListView.dragCallback.onInnerDragMove(-1, -1,
							dragListView.dragPosition,
							dragListView.dragSubPosition);
				} else {
					dragListView.dragCallback.onDragMove(-1,
							dragListView.dragPosition);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If the callback throws, the drag that was just started is stopped again, so the
				// list does not stay in drag mode.
				dragListView.stopDrag();
			}
		}
	}
}
