/*
 * Sets the opened drawer's look: the handle turns 180 degrees and the overlay shows at full
 * opacity, so the clickable overlay covers the main controls and swallows their taps.
 */
package com.jaltatia.smarturc.view;

import android.view.View;
import android.widget.SlidingDrawer;

class TVControllerDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

    final TVControllerView tvView;

    TVControllerDrawerOpenListener(TVControllerView tvView) {
        this.tvView = tvView;
    }

    @Override
    public void onDrawerOpened() {
        tvView.handleImage.setRotation(180);
        tvView.overlayView.setVisibility(View.VISIBLE);
        tvView.overlayView.setAlpha(1.0f);
    }
}
