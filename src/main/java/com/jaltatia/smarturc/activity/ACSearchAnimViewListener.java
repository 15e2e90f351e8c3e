/*
 * Search-screen animation callback for animView. It keeps only the activity reference and reads
 * the view on every event, so it acts on whatever view the field holds at that moment.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps animView shown only while its animation runs: VISIBLE (0) on start, INVISIBLE (4) on end,
 * keeping its layout space.
 */
class ACSearchAnimViewListener implements Animation.AnimationListener {
	/**
	 * Must be non-null, and its animView set, before any callback fires.
	 */
	final ACSearchActivity activity;

	ACSearchAnimViewListener(final ACSearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		this.activity.animView.setVisibility(View.INVISIBLE);
		this.activity.animView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		this.activity.animView.setVisibility(View.VISIBLE);
		this.activity.animView.setVisibility(View.VISIBLE);
	}
}
