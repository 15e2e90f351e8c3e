/*
 * Animation callback for DIYControllerActivity's failView. It holds only the activity and reads
 * the view on each event; repeats do nothing.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows failView while its animation runs. INVISIBLE afterwards keeps its layout space, unlike
 * GONE.
 */
class DIYFailAnimListener implements Animation.AnimationListener
{
	/**
	 * Set once by the constructor. Its failView must exist before the animation starts.
	 */
	final DIYControllerActivity activity;

	DIYFailAnimListener(DIYControllerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.failView.setVisibility(View.INVISIBLE);
		activity.failView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		activity.failView.setVisibility(View.VISIBLE);
		activity.failView.setVisibility(View.VISIBLE);
	}
}
