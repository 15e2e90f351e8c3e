/*
 * Resets the closed drawer's look: the handle returns to rotation 0 and the overlay is hidden and
 * fully transparent, undoing what TVControllerDrawerOpenListener sets.
 */
package com.jaltatia.smarturc.view;

import android.view.View;
import android.widget.SlidingDrawer;

class TVControllerDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

    final TVControllerView tvView;

    TVControllerDrawerCloseListener(TVControllerView tvView) {
        this.tvView = tvView;
    }

    @Override
    public void onDrawerClosed() {
        tvView.handleImage.setRotation(0);
        tvView.overlayView.setVisibility(View.GONE);
        tvView.overlayView.setAlpha(0.0f);
    }
}
