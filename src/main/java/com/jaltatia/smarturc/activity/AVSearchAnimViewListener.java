/*
 * Animation callback for AVSearchActivity's animView. It reads that field from the activity on
 * every event instead of keeping its own copy, so it acts on whatever view the field holds at that
 * moment.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.animation.Animation;

// 搜索控件的动画监听器
class AVSearchAnimViewListener implements Animation.AnimationListener {

	/**
	 * The activity's animView must be set before the first callback, since every callback uses it.
	 */
	final AVSearchActivity activity;	// 搜索页面

	AVSearchAnimViewListener(AVSearchActivity activity) {
		this.activity = activity;
	}

	/**
	 * animView is visible only while the search animation runs. It is hidden again at the end, and
	 * a repeat leaves it untouched.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		activity.animView.setVisibility(View.VISIBLE);
		activity.animView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.animView.setVisibility(View.INVISIBLE);
		activity.animView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
