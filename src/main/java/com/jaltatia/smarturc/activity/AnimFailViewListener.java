/*
 * Keeps MBoxSearchActivity's animFailView visible only while its animation runs. It shows the view
 * when the animation starts and hides it when the animation ends.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.animation.Animation;

class AnimFailViewListener implements Animation.AnimationListener{

    final MBoxSearchActivity activity;

    AnimFailViewListener(MBoxSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the view's layout space, so the surrounding views do not shift when the
        // animation ends.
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
