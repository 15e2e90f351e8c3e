/*
 * Keeps a drag list scrolling while the pointer sits beyond the top or bottom scroll edge. Each
 * run picks a signed speed and reposts itself after 25 ms. Once the pointer is back between the
 * edges, it removes itself.
 */
package com.jaltatia.smarturc.widget;

class AutoScrollRunnable implements Runnable {
	final DragListView dragListView;

	AutoScrollRunnable(DragListView listView) {
		dragListView = listView;
	}

	@Override
	public void run() {
		int scrollSpeed = 0;
		if (dragListView.moveY > dragListView.bottomScrollEdge) {
			// move down
			scrollSpeed = dragListView.autoScrollSpeed;
			dragListView.handler.postDelayed(dragListView.autoScrollRunnable,
					25);
		} else if (dragListView.moveY < dragListView.topScrollEdge) {
			// move up
			scrollSpeed = -dragListView.autoScrollSpeed;
			dragListView.handler.postDelayed(dragListView.autoScrollRunnable,
					25);
		} else {
			// no auto scroll
			scrollSpeed = 0;
			dragListView.handler.removeCallbacks(dragListView.autoScrollRunnable);
		}
		// The drop target is refreshed on every pass, so it follows the rows that move under a
		// pointer that is held still.
		dragListView.updateDropTarget(dragListView.moveX, dragListView.moveY);
		dragListView.smoothScrollBy(scrollSpeed, 10);
	}
}
