/*
 * Keeps MBoxSearchActivity's animView visible only while its animation runs. It shows the view
 * when the animation starts and hides it when the animation ends.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.animation.Animation;

class AnimViewListener implements Animation.AnimationListener{

    final MBoxSearchActivity activity;

    AnimViewListener(MBoxSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the view's space reserved, so the layout stays still
        // between animations.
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
