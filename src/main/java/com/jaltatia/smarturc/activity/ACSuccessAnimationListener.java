/*
 * Tracks one animation with the controller screen's animView, showing it from the start callback
 * to the end callback. The view is read from the activity each time, and a repeat does nothing.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows animView for the length of an animation and hides it when the animation ends.
 */
class ACSuccessAnimationListener implements Animation.AnimationListener {

    /**
     * Set once by the constructor. Its animView must be assigned before the animation starts,
     * because both callbacks use it.
     */
    final ACControllerActivity activity;

    ACSuccessAnimationListener(ACControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animView.setVisibility(View.VISIBLE);
        activity.animView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE hides the view but keeps its layout space, so nearby views do not shift.
        activity.animView.setVisibility(View.INVISIBLE);
        activity.animView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
