/*
 * Gesture callbacks for the media box view that act on nothing: each one returns false or does
 * nothing.
 */
package com.jaltatia.smarturc.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MediaBoxGestureListener implements GestureDetector.OnGestureListener {

	final MediaBoxControllerView mediaBoxView;
	
	MediaBoxGestureListener(MediaBoxControllerView mediaBoxView) {
		this.mediaBoxView = mediaBoxView;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false on down makes a GestureDetector report the gesture as unhandled, so its
		// later events may not reach this listener.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

}
