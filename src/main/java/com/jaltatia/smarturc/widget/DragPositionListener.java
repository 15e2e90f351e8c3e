package com.jaltatia.smarturc.widget;

public interface DragPositionListener {
    void onDragMove(int fromPosition, int toPosition);

    /**
     * DragAnimationEndListener calls this after the drop animation finishes.
     */
    void onDragEnd(int fromPosition, int toPosition, int offsetX, int offsetY);
}
