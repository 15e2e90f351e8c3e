/*
 * Animation listener that ties MBoxControllerActivity's animFailView to one animation's run: the
 * view becomes VISIBLE in onAnimationStart and INVISIBLE in onAnimationEnd, while repeats change
 * nothing.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows animFailView while its animation runs. INVISIBLE afterwards keeps its layout space, unlike
 * GONE.
 */
class MBoxFailAnimListener implements Animation.AnimationListener {
    /**
     * The activity is kept for the listener's whole life, and its animFailView is read on each
     * callback rather than cached here.
     */
    final MBoxControllerActivity activity;

    MBoxFailAnimListener(MBoxControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animFailView.setVisibility(View.INVISIBLE);
        activity.animFailView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animFailView.setVisibility(View.VISIBLE);
        activity.animFailView.setVisibility(View.VISIBLE);
    }
}
