/*
 * Adds a hold gesture to a button. A touch that stays down for 800 ms runs the start task, and
 * releasing or cancelling ends the gesture and tells the listener the press was released. The
 * start and repeat tasks are both given this button. stopLongPress removes both tasks from the
 * shared handler before it checks the longPressFired flag.
 */
package com.jaltatia.smarturc.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class LongPressButton extends Button {
	Handler handler = new Handler();
	boolean longPressFired;
	
	long pressTime = 100;
	LongPressCallback listener;

	Runnable repeatTask = new LongPressRepeatTask(this);

	private Runnable timeoutTask = new LongPressStartTask(this);

	public LongPressButton(Context context) {
		super(context);
	}

	public LongPressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LongPressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Pending tasks are cancelled either way. The method returns true only when a long press had
	 * fired, so callers can swallow the release that ended it.
	 */
	private boolean stopLongPress() {
		boolean stopped = false;
		handler.removeCallbacks(repeatTask);
		handler.removeCallbacks(timeoutTask);
		if (longPressFired) {
			longPressFired = false;
			if (listener != null) {
				listener.onPressReleased();
			}
			stopped = true;
		}
		return stopped;
	}

	public void setOnLongPressListener(LongPressCallback onLongPressListener) {
		listener = onLongPressListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consume = false;
		switch (event.getAction() & event.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			handler.postDelayed(timeoutTask, 800);
			break;
		case MotionEvent.ACTION_CANCEL:
			if (stopLongPress()) {
				setPressed(false);
				// Returning here keeps the base button from seeing this event, so a finished long
				// press does not also count as a click. The pressed state is cleared by hand
				// instead.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (stopLongPress()) {
				setPressed(false);
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Moving outside the bounds cancels the pending or running long press, but the event
			// still goes on to the base class.
			if (!(x >= 0 && y >= 0 && x <= getWidth() && y <= getHeight())) {
				stopLongPress();
			}
			break;
		}
		consume = super.onTouchEvent(event);
		return consume;
	}
}
