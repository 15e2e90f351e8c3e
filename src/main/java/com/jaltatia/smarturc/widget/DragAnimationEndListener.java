/*
 * Serves as the animation listener of a DragListView drop and reports the move when the animation
 * ends. The callback receives the stored row and cell of the dragged item and of its target.
 * Exceptions thrown by the callback are caught and printed, so they never leave the animation's
 * end event.
 */
package com.jaltatia.smarturc.widget;

import android.view.animation.Animation;

/**
 * Delivers the drag result only when the drop animation ends, using the row and cell positions
 * fixed when this listener was built.
 */
class DragAnimationEndListener implements Animation.AnimationListener {
    final DragListView listView;
    final int dragGroup;
    final int dragChild;
    final int targetGroup;
    final int targetChild;

    DragAnimationEndListener(DragListView listView, int dragGroup, int dragChild, int targetGroup, int targetChild) {
        this.listView = listView;
        this.dragGroup = dragGroup;
        this.dragChild = dragChild;
        this.targetGroup = targetGroup;
        this.targetChild = targetChild;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // dragCallback is read when the animation ends, not when this listener is built, so
        // clearing it before then drops the report.
        if (this.listView.dragCallback != null) {
            try {
                this.listView.dragCallback.onInnerDragMove(this.dragGroup, this.dragChild, this.targetGroup, this.targetChild);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
