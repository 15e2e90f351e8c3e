/*
 * One easing step: unless isLoading, scrolls to base plus an eighth of offset plus one pixel in
 * offset's direction, or to target once |offset| < 2, then requests the next step.
 */
package com.jaltatia.smarturc.view;

class ScrollSettleRunnable implements Runnable {

	final PullToRefreshDragableView pullView;
	final int offset, base, target;

	ScrollSettleRunnable(PullToRefreshDragableView pullView, int offset, int base, int target) {
		this.pullView = pullView;
		this.offset = offset;
		this.base = base;
		this.target = target;
	}

	@Override
	public void run() {
		if (!pullView.isLoading) {
			// Example: base -120, offset 120 gives -120 + 15 + 1 = -104.
			int y = base + offset / 8;
			y += offset < 0 ? -1 : 1;
			if (Math.abs(offset) < 2)
				y = target;
			pullView.contentView.scrollTo(0, y);
			if (y != target)
				pullView.animateOffset(y, target);
		}
	}

}
