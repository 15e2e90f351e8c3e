/*
 * Shows the current guideSpannable in guideView and plays slideInAnim on it, so the latest
 * highlighted guide text slides in.
 */
package com.jaltatia.smarturc.activity;

class ShowHintRunnable implements Runnable {
    final AVPresearchActivity activity;

    ShowHintRunnable(AVPresearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.guideView.setText(activity.guideSpannable);
        activity.guideView.startAnimation(activity.slideInAnim);
    }
}
