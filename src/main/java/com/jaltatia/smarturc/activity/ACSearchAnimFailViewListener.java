/*
 * Search-screen animation callback for animFailView. It holds no state apart from the activity,
 * and a repeat changes nothing.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps animFailView shown only while its animation runs: VISIBLE (0) on start, INVISIBLE (4) on
 * end, keeping its layout space.
 */
class ACSearchAnimFailViewListener implements Animation.AnimationListener {
	/**
	 * Given at construction. Each callback reads animFailView from this activity, so that field
	 * must already hold a view when the animation is started.
	 */
	final ACSearchActivity activity;

	ACSearchAnimFailViewListener(final ACSearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		this.activity.animFailView.setVisibility(View.INVISIBLE);
		this.activity.animFailView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		this.activity.animFailView.setVisibility(View.VISIBLE);
		this.activity.animFailView.setVisibility(View.VISIBLE);
	}
}
