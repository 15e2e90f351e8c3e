/*
 * Animation callback for DIYControllerActivity's successView. It holds only the activity and reads
 * the view on each event; repeats do nothing.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows successView while its animation runs. INVISIBLE afterwards keeps its layout space, unlike
 * GONE.
 */
class DIYSuccessAnimListener implements Animation.AnimationListener
{
	/**
	 * Set once by the constructor. Its successView must exist before the animation starts.
	 */
	final DIYControllerActivity activity;

	DIYSuccessAnimListener(DIYControllerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.successView.setVisibility(View.INVISIBLE);
		activity.successView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		activity.successView.setVisibility(View.VISIBLE);
		activity.successView.setVisibility(View.VISIBLE);
	}
}
