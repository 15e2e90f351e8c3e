/*
 * Animation callback that shows failAnimView of the AV search screen for one run. It keeps nothing
 * but the activity.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.animation.Animation;

// 搜索失败动画视图的监听器
class AVSearchAnimFailViewListener implements Animation.AnimationListener {

	final AVSearchActivity activity;	// 搜索页面

	AVSearchAnimFailViewListener(AVSearchActivity activity) {
		this.activity = activity;
	}

	/**
	 * failAnimView is shown when the hint animation starts. When it ends, it is made invisible,
	 * which keeps its layout space.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		activity.failAnimView.setVisibility(View.VISIBLE);
		activity.failAnimView.setVisibility(View.VISIBLE);
	}

	/**
	 * Called once per run, after any repeats, so the view is not hidden between repeats.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.failAnimView.setVisibility(View.INVISIBLE);
		activity.failAnimView.setVisibility(View.INVISIBLE);
	}

	/**
	 * A repeat leaves the view as the start callback set it.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
