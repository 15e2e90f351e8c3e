/*
 * Animation listener for AVPresearchActivity that shows failAnimView in onAnimationStart and hides
 * it in onAnimationEnd, so the view appears only while the fail animation plays; onAnimationRepeat
 * changes nothing.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * failAnimView is visible only while the animation runs. INVISIBLE at the end keeps its layout
 * space.
 */
class PresearchAnimFailViewListener implements Animation.AnimationListener {
    /**
     * failAnimView is read from the activity on every callback rather than held here.
     */
    final AVPresearchActivity activity;

    PresearchAnimFailViewListener(AVPresearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.failAnimView.setVisibility(View.VISIBLE);
        activity.failAnimView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.failAnimView.setVisibility(View.INVISIBLE);
        activity.failAnimView.setVisibility(View.INVISIBLE);
    }
}
