/*
 * Polling task that fades the overlay to follow the drawer handle while the drawer moves. It
 * re-posts itself every 10 ms until movement stops, then settles the overlay's visibility and
 * re-enables the handle.
 */
package com.jaltatia.smarturc.view;

import android.view.View;

class TVControllerDrawerMoveTask implements Runnable {
    final TVControllerView tvView;

    TVControllerDrawerMoveTask(TVControllerView tvView) {
        this.tvView = tvView;
    }

    @Override
    public void run() {
        int top = tvView.handleImage.getTop();
        int h = tvView.handleImage.getHeight();
        int downBound = tvView.drawer.getHeight() - h - tvView.drawer.getPaddingBottom();
        int upBound = tvView.drawer.getPaddingTop();
        // Opacity is the handle's share of travel from the closed bound to the open bound. With
        // drawer height 1000, handle 100 and no padding, downBound is 900 and upBound is 0; top
        // 450 gives 0.5, top 900 gives 0 and top 0 gives 1.
        float alpha = (downBound - top) * 1.0f / (downBound - upBound);
        tvView.overlayView.setAlpha(alpha);
        // Once stopped, an open drawer keeps the overlay shown, while a closed one hides it and
        // zeroes its opacity.
        if (!tvView.drawer.isMoving() && tvView.drawer.isOpened()) {
            tvView.overlayView.setVisibility(View.VISIBLE);
        } else if (!tvView.drawer.isMoving()) {
            tvView.overlayView.setVisibility(View.GONE);
            tvView.overlayView.setAlpha(0.0f);
        }
        if (tvView.drawer.isMoving()) {
            tvView.handler.postDelayed(tvView.drawerMoveRunnable, 10);
        }
        tvView.handleImage.setEnabled(!tvView.drawer.isMoving());
    }
}
