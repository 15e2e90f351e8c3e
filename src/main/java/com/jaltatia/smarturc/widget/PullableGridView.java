/*
 * Watches touches before the grid handles them. When the grid is at its very top and the finger
 * drags down fast enough, the gesture goes to a pull listener instead of the grid. While a pull
 * runs, each move reports the distance from the start point and is consumed, until the finger goes
 * above that point or lifts. A lift ends the pull with onPullRelease. The velocity tracker is
 * created on demand and recycled on each up event.
 */
package com.jaltatia.smarturc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView that reports pulls down from its top to a listener
 */
public class PullableGridView extends GridView {
	private float density;
	private boolean initialized;
	private int downY;
	private GridPullListener pullListener;
	private int currentY;
	private boolean pulling;
	private VelocityTracker velocityTracker;
	private int pullStartY;

	public PullableGridView(Context context) {
		super(context);
		init();
	}

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		if (!initialized) {
			density = getResources().getDisplayMetrics().density;
		}
	}
	
	public void setPullListener(GridPullListener listener) {
		this.pullListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			currentY = (int) ev.getY();

			// While pulling, events are consumed so the grid does not scroll. Moving back above
			// the start point ends the pull without a release call and lets later moves reach the
			// grid.
			if (pulling) {
				pullListener.onPullMove(currentY - pullStartY);
				if (currentY < pullStartY) {
					pulling = false;
				}
				return true;
			} else {
				if (getFirstVisiblePosition() == 0) {
					View first = getChildAt(0);
					// Velocity is in pixels per second, capped at 8000. A downward speed above 500
					// counts toward a pull.
					velocityTracker.computeCurrentVelocity(1000, 8000);
					float vY = velocityTracker.getYVelocity();
					// A null first child means the grid is empty. Otherwise the first row must sit
					// at the top padding, meaning the grid cannot scroll up any further.
					if (vY > 500 && (first == null || first.getTop() == getPaddingTop())) {
						// wait for pull deadline
						float deltaY = Math.abs(currentY - downY);
						// The finger must also have moved more than 20 dp from the down point,
						// e.g. over 40 px at density 2. If the listener declines the pull, the
						// event falls through to the grid.
						if (deltaY > 20 * density) {
							pullStartY = currentY;
							if (pullListener.onPullStart()) {
								pulling = true;
								return true;
							}
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (velocityTracker != null) {
				velocityTracker.clear();
				velocityTracker.recycle();
				velocityTracker = null;
			}
			if (pulling) {
				pullStartY = 0;
				pulling = false;
				pullListener.onPullRelease();
				return true;
			}
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

}
