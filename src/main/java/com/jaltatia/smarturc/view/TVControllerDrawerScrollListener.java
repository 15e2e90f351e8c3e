/*
 * Reacts to the start and end of a drawer drag, sharing the view's handler with its blink and move
 * tasks.
 */
package com.jaltatia.smarturc.view;

import android.view.View;
import android.widget.SlidingDrawer;

class TVControllerDrawerScrollListener implements SlidingDrawer.OnDrawerScrollListener {

    final TVControllerView tvView;

    TVControllerDrawerScrollListener(TVControllerView tvView) {
        this.tvView = tvView;
    }

    @Override
    public void onScrollEnded() {
        // Removing first keeps at most one pending blinkRunnable, so repeated drags restart the
        // 500 ms delay instead of stacking runs.
        tvView.handler.removeCallbacks(tvView.blinkRunnable);
        tvView.handler.postDelayed(tvView.blinkRunnable, 500);
    }

    @Override
    public void onScrollStarted() {
        // Cancels a pending blink restart and starts TVControllerDrawerMoveTask polling 10 ms
        // later. stopBlink runs only while the blinking flag is set, and the flag itself stays
        // unchanged.
        tvView.handler.removeCallbacks(tvView.blinkRunnable);
        tvView.overlayView.setVisibility(View.VISIBLE);
        tvView.handler.postDelayed(tvView.drawerMoveRunnable, 10);
        if (tvView.blinking) {
            tvView.stopBlink();
        }
    }
}
