/*
 * Gesture callbacks that claim nothing: every handler returns false or has an empty body, so no
 * touch gesture triggers any action here. It only holds the ACControllerView passed to its
 * constructor.
 */
package com.jaltatia.smarturc.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ACControllerGestureListener implements GestureDetector.OnGestureListener {

    /**
     * Set once in the constructor; none of the callbacks read it.
     */
    final ACControllerView acView;

    ACControllerGestureListener(ACControllerView acView) {
        this.acView = acView;
    }

    @Override public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override public void onShowPress(MotionEvent event) {
    }

    @Override public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        return false;
    }

    @Override public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        return false;
    }
}
