/*
 * Turns fast vertical swipes over a TVControllerView into channel or volume key sends.
 * TVControllerView feeds it every touch event through a GestureDetector and ignores the return
 * values, so every callback here returns false.
 */
package com.jaltatia.smarturc.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jaltatia.smarturc.R;

class TVControllerFlingListener implements GestureDetector.OnGestureListener {

    final TVControllerView tvView;

    TVControllerFlingListener(TVControllerView tvView) {
        this.tvView = tvView;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // Vertical fling on the right third changes channel, on the left third changes volume
        if (Math.abs(velocityY) > Math.abs(velocityX)) {
            // Both thresholds must hold: speed above 2000 px/s and travel above 120 dp converted
            // to pixels. At density 2.0 that means more than 240 px; slower or shorter drags do
            // nothing.
            if (Math.abs(velocityY) > 2000 && Math.abs(event2.getY() - event1.getY()) > 120 * tvView.density) {
                // The zone is taken from the start point. With width 1080, x above 720 is the
                // channel zone and x below 360 the volume zone; the middle third sends nothing.
                int x = (int) event1.getX();
                if (x > tvView.getWidth() * 2 / 3) {
                    // Screen y grows downward, so a negative velocity is an upward fling and
                    // raises the channel or volume. sendUsableKey drops keys not marked usable.
                    if (velocityY < 0) {
                        tvView.sendUsableKey(tvView.getContext().getString(R.string.key_id_chadd));
                    } else {
                        tvView.sendUsableKey(tvView.getContext().getString(R.string.key_id_chminus));
                    }
                } else if (x < tvView.getWidth() / 3) {
                    if (velocityY < 0) {
                        tvView.sendUsableKey(tvView.getContext().getString(R.string.key_id_voladd));
                    } else {
                        tvView.sendUsableKey(tvView.getContext().getString(R.string.key_id_volminus));
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }
}
