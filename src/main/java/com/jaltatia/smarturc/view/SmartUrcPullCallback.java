/*
 * Runs the pull-to-refresh header of a SmartUrcView from grid pull events. onPullStart sets
 * pulling and resets the arrow, status and last-refresh text; onPullMove scrolls rootView by a
 * third of the drag and turns the arrow at topMargin; onPullRelease either starts a refresh or
 * scrolls back to 0. A started refresh spins refreshIcon, holds the scroll at topMargin, calls
 * refreshListener and arms refreshTimeout on the handler.
 */
package com.jaltatia.smarturc.view;

import android.animation.ObjectAnimator;
import android.view.View;

import com.jaltatia.smarturc.widget.GridPullListener;

/**
 * Pull-to-refresh for SmartUrcView. Dragging is ignored while refreshing or while upgradeAvailable
 * is set; canRefresh means the pull is past topMargin.
 */
class SmartUrcPullCallback implements GridPullListener {
	
	final SmartUrcView smartUrcView;

	SmartUrcPullCallback(SmartUrcView smartUrcView) {
		this.smartUrcView = smartUrcView;
	}

	@Override
	public void onPullMove(int position) {
		if (!smartUrcView.refreshing && !smartUrcView.upgradeAvailable) {
			int y = smartUrcView.rootView.getScrollY();
			// Example: position 60 with scrollY -10 gives (60 + 10) / 3 = 23 and scrollTo(0, -23);
			// the clamp at 0 stops upward scrolling.
			y = Math.max(0, (position - y) / 3);
			smartUrcView.rootView.scrollTo(0, -y);
			// canRefresh toggles only on crossing topMargin, so the text and arrow update once per
			// crossing.
			if (!smartUrcView.canRefresh && Math.abs(smartUrcView.rootView.getScrollY()) > Math.abs(smartUrcView.topMargin)) {
				smartUrcView.statusText.setText("松开刷新");
				smartUrcView.canRefresh = true;
				// Cancelling the running turn before starting the next from the current angle
				// keeps two rotations from fighting.
				if (smartUrcView.scrollAnimator != null)
					smartUrcView.scrollAnimator.cancel();
				float current = smartUrcView.arrowView.getRotation();
				smartUrcView.scrollAnimator = ObjectAnimator.ofFloat(smartUrcView.arrowView, "rotation", current, 180);
				smartUrcView.scrollAnimator.setDuration(100).start();
			} else if (smartUrcView.canRefresh && Math.abs(smartUrcView.rootView.getScrollY()) <= Math.abs(smartUrcView.topMargin)) {
				smartUrcView.statusText.setText("下拉刷新");
				smartUrcView.canRefresh = false;
				if (smartUrcView.scrollAnimator != null)
					smartUrcView.scrollAnimator.cancel();
				float current = smartUrcView.arrowView.getRotation();
				smartUrcView.scrollAnimator = ObjectAnimator.ofFloat(smartUrcView.arrowView, "rotation", current, 0);
				smartUrcView.scrollAnimator.setDuration(100).start();
			}
		}
	}

	@Override
	public boolean onPullStart() {
		if (!smartUrcView.refreshing && !smartUrcView.upgradeAvailable) {
			// SmartUrcItemLongClickListener ignores long presses while pulling is set.
			smartUrcView.pulling = true;
			smartUrcView.statusText.setText("下拉刷新");
			smartUrcView.arrowView.setRotation(0);
			smartUrcView.arrowView.setVisibility(View.VISIBLE);
			smartUrcView.refreshIcon.setVisibility(View.INVISIBLE);
			// Stops any spin left from an earlier refresh.
			if (smartUrcView.refreshIcon.getAnimation() != null)
				smartUrcView.refreshIcon.clearAnimation();
			if (smartUrcView.lastRefreshTime != null && !smartUrcView.lastRefreshTime.isEmpty()) {
				smartUrcView.lastTimeText.setText("上次刷新时间：" + smartUrcView.lastRefreshTime);
			} else {
				smartUrcView.lastTimeText.setText("");
			}
			return true;
		}
		return false;
	}

	@Override
	public void onPullRelease() {
		if (!smartUrcView.upgradeAvailable) {
			smartUrcView.pulling = false;
			// refreshBusy is set and cleared within this call, so it reads true only to code run
			// from inside it, such as the refresh listener.
			smartUrcView.refreshBusy = true;
			if (smartUrcView.canRefresh) {
				smartUrcView.refreshing = true;
				smartUrcView.arrowView.setVisibility(View.INVISIBLE);
				smartUrcView.refreshIcon.setVisibility(View.VISIBLE);
				smartUrcView.refreshIcon.startAnimation(smartUrcView.loadingAnimation);
				smartUrcView.statusText.setText("正在刷新");
				smartUrcView.animateScroll(smartUrcView.rootView.getScrollY(), smartUrcView.topMargin);
				if (smartUrcView.refreshListener != null)
					smartUrcView.refreshListener.onSmartUrcRefresh(smartUrcView.urc, smartUrcView);
				// Removing first keeps a single pending timeout, restarted at 6 seconds on each
				// refreshing release.
				smartUrcView.handler.removeCallbacks(smartUrcView.refreshTimeout);
				smartUrcView.handler.postDelayed(smartUrcView.refreshTimeout, 6000);
			} else {
				smartUrcView.refreshing = false;
				smartUrcView.animateScroll(smartUrcView.rootView.getScrollY(), 0);
			}
			smartUrcView.refreshBusy = false;
		}
	}

}
