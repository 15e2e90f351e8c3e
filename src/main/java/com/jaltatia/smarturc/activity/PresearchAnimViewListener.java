/*
 * Animation listener for AVPresearchActivity that shows animView in onAnimationStart and hides it
 * in onAnimationEnd, so the view appears only while the animation plays; onAnimationRepeat changes
 * nothing.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * animView is visible only while the animation runs. INVISIBLE at the end keeps its layout space.
 */
class PresearchAnimViewListener implements Animation.AnimationListener {
    /**
     * animView is read from the activity on every callback rather than held here.
     */
    final AVPresearchActivity activity;

    PresearchAnimViewListener(AVPresearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animView.setVisibility(View.VISIBLE);
        activity.animView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animView.setVisibility(View.INVISIBLE);
        activity.animView.setVisibility(View.INVISIBLE);
    }
}
