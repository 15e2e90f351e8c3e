/*
 * Animation listener for TVControllerActivity that makes learnFailView VISIBLE in onAnimationStart
 * and INVISIBLE in onAnimationEnd; onAnimationRepeat is empty, so a repeating animation keeps the
 * view shown.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows learnFailView for the length of the fail animation.
 */
class TVFailAnimationListener implements Animation.AnimationListener {

    /**
     * learnFailView is read from this activity on every callback.
     */
    final TVControllerActivity activity;

    TVFailAnimationListener(TVControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.learnFailView.setVisibility(View.VISIBLE);
        activity.learnFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is hidden when the animation ends; INVISIBLE keeps its space in the layout.
        activity.learnFailView.setVisibility(View.INVISIBLE);
        activity.learnFailView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
