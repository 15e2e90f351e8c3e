/*
 * Animation listener that ties MBoxControllerActivity's animView to one animation's run: VISIBLE
 * from onAnimationStart, INVISIBLE from onAnimationEnd, and untouched on repeats.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows animView while its animation runs. INVISIBLE afterwards keeps its layout space, unlike
 * GONE.
 */
class MBoxSuccessAnimListener implements Animation.AnimationListener {
    /**
     * animView is read from the activity on each callback, so whatever view the field holds when
     * the animation starts or ends is the one changed.
     */
    final MBoxControllerActivity activity;

    MBoxSuccessAnimListener(MBoxControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animView.setVisibility(View.INVISIBLE);
        activity.animView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animView.setVisibility(View.VISIBLE);
        activity.animView.setVisibility(View.VISIBLE);
    }
}
