/*
 * Animation listener for TVControllerActivity that shows learnAnimView for the length of an
 * animation, setting it VISIBLE on start and INVISIBLE on end; repeats leave it as it is.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows learnAnimView while the menu animation runs and hides it afterwards.
 */
class TVSuccessAnimationListener implements Animation.AnimationListener {

    /**
     * learnAnimView is looked up on the activity in each callback, so it must be set before the
     * animation starts.
     */
    final TVControllerActivity activity;

    TVSuccessAnimationListener(TVControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.learnAnimView.setVisibility(View.VISIBLE);
        activity.learnAnimView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the view's layout space.
        activity.learnAnimView.setVisibility(View.INVISIBLE);
        activity.learnAnimView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
