package com.jaltatia.smarturc.widget;

import android.view.animation.Animation;

/**
 * Delivers the drag result only when the drop animation ends, using the positions and offsets
 * fixed when this listener was built.
 */
class DragAnimationEndListener implements Animation.AnimationListener {
    final DragListView listView;
    final int fromPosition;
    final int toPosition;
    final int offsetX;
    final int offsetY;

    DragAnimationEndListener(DragListView listView, int fromIdx, int toIdx, int x, int y) {
        this.listView = listView;
        this.fromPosition = fromIdx;
        this.toPosition = toIdx;
        this.offsetX = x;
        this.offsetY = y;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (this.listView.dragCallback != null) {
            // An exception from the callback is printed, not rethrown, so it never leaves the
            // animation callback.
            try {
                this.listView.dragCallback.onDragEnd(this.fromPosition, this.toPosition, this.offsetX, this.offsetY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
