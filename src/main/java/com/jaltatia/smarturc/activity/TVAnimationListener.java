package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows animFailView for the length of the fail animation.
 */
class TVAnimationListener implements Animation.AnimationListener {

    final TVControllerActivity activity;

    TVAnimationListener(TVControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animFailView.setVisibility(View.VISIBLE);
        activity.animFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is hidden when the animation ends; INVISIBLE keeps its space in the layout.
        activity.animFailView.setVisibility(View.INVISIBLE);
        activity.animFailView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
