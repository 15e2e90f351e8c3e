/*
 * Ties the controller screen's animFailView to one animation run, so the view is shown only
 * between the start and end callbacks. It keeps nothing but a reference to the activity and reads
 * the view from it on each callback.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows animFailView during the fail animation and hides it afterwards.
 */
class ACFailAnimationListener implements Animation.AnimationListener {

    /**
     * Set once by the constructor. The activity's animFailView must be assigned before the
     * animation starts, since both callbacks use it.
     */
    final ACControllerActivity activity;

    ACFailAnimationListener(ACControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animFailView.setVisibility(View.VISIBLE);
        activity.animFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the view's space in the layout.
        activity.animFailView.setVisibility(View.INVISIBLE);
        activity.animFailView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
