/*
 * Reacts to list pull events for a PullToRefreshDragableView. onPullStart resets the header and
 * sets isLoading, onPullMove scrolls the content and flips canRefresh when the scroll passes
 * headerOffset, and onPullRelease either starts a refresh held at headerOffset or settles back to
 * 0. Each stage is also forwarded to the view's callback when one is set. Starts and moves are
 * ignored while isRefreshing is true.
 */
package com.jaltatia.smarturc.view;

import android.animation.ObjectAnimator;
import android.view.View;

import com.jaltatia.smarturc.widget.ListPullListener;

class PullToRefreshCallback implements ListPullListener {
	
	final PullToRefreshDragableView pullView;

	PullToRefreshCallback(PullToRefreshDragableView pullView) {
		this.pullView = pullView;
	}

	@Override
	public void onPullMove(int offset) {
		if (!pullView.isRefreshing) {
			int y = pullView.contentView.getScrollY();
			// Follows the finger at one third of the drag, clamped at 0 so content never scrolls
			// above the top. Example: offset 90 with scrollY 0 gives y = 30 and scrollTo(0, -30).
			y = Math.max(0, (offset - y) / 3);
			pullView.contentView.scrollTo(0, -y);
			// canRefresh changes only on crossing headerOffset, so text and arrow update once per
			// crossing rather than on every move.
			if (!pullView.canRefresh && Math.abs(pullView.contentView.getScrollY()) > Math.abs(pullView.headerOffset)) {
				pullView.pullText.setText("松开刷新");
				pullView.canRefresh = true;
				// The running turn is cancelled and the new one starts from the current angle, so
				// reversing mid-turn doesn't jump.
				if (pullView.arrowAnimator != null)
					pullView.arrowAnimator.cancel();
				float current = pullView.arrowView.getRotation();
				pullView.arrowAnimator = ObjectAnimator.ofFloat(pullView.arrowView, "rotation", current, 180);
				pullView.arrowAnimator.setDuration(100).start();
			} else if (pullView.canRefresh && Math.abs(pullView.contentView.getScrollY()) <= Math.abs(pullView.headerOffset)) {
				pullView.pullText.setText("下拉刷新");
				pullView.canRefresh = false;
				if (pullView.arrowAnimator != null)
					pullView.arrowAnimator.cancel();
				float current = pullView.arrowView.getRotation();
				pullView.arrowAnimator = ObjectAnimator.ofFloat(pullView.arrowView, "rotation", current, 0);
				pullView.arrowAnimator.setDuration(100).start();
			}
			if (pullView.callback != null)
				pullView.callback.onPullProgress(pullView.contentView.getScrollY());
		}
	}

	@Override
	public boolean onPullStart() {
		if (!pullView.isRefreshing) {
			// isLoading stops ScrollSettleRunnable steps from moving the content while the finger
			// is down.
			pullView.isLoading = true;
			pullView.pullText.setText("下拉刷新");
			pullView.arrowView.setRotation(0);
			pullView.arrowView.setVisibility(View.VISIBLE);
			pullView.progressBar.setVisibility(View.INVISIBLE);
			if (pullView.lastRefreshTime != null && !pullView.lastRefreshTime.isEmpty())
				pullView.lastTimeText.setText("上次刷新时间：" + pullView.lastRefreshTime);
			else
				pullView.lastTimeText.setText("");
			if (pullView.callback != null)
				pullView.callback.onPullStart();
			return true;
		}
		return false;
	}

	@Override
	public void onPullRelease() {
		pullView.isLoading = false;
		if (pullView.callback != null)
			pullView.callback.onPullEnd();
		// canRefresh as left by the last move decides the outcome; this class never clears
		// isRefreshing once set here.
		if (pullView.canRefresh) {
			pullView.isRefreshing = true;
			pullView.arrowView.setVisibility(View.INVISIBLE);
			pullView.progressBar.setVisibility(View.VISIBLE);
			pullView.pullText.setText("正在刷新...");
			pullView.animateOffset(pullView.contentView.getScrollY(), pullView.headerOffset);
			if (pullView.callback != null)
				pullView.callback.onRefreshing();
		} else {
			pullView.isRefreshing = false;
			pullView.animateOffset(pullView.contentView.getScrollY(), 0);
		}
	}

}
